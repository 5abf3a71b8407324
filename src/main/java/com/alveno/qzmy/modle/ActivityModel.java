/*
 * Holds one ActActivitysModels as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActActivitysModels;

/**
 * 活动
 */
public class ActivityModel extends BaseModel {
    /**
     * Pre-filled with an empty instance; setData replaces it, and passing null makes getData
     * return null.
     */
    private ActActivitysModels data=new ActActivitysModels();

    public ActActivitysModels getData() {
        return data;
    }

    public void setData(ActActivitysModels data) {
        this.data = data;
    }
}
