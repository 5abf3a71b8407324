/*
 * Holds one ActInactiveDetailsModels as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActInactiveDetailsModels;

/**
 * 帖子详情
 */
public class InactiveDetailsModel extends BaseModel {
    /**
     * Starts as an empty instance, so getData is non-null unless setData is given null.
     */
    private ActInactiveDetailsModels data = new ActInactiveDetailsModels();

    public ActInactiveDetailsModels getData() {
        return data;
    }

    public void setData(ActInactiveDetailsModels data) {
        this.data = data;
    }
}
