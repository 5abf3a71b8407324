/*
 * Holds one ActProjectModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActProjectModel;

/**
 * 项目
 */
public class ProjectModel extends BaseModel {
    /**
     * Initialized to an empty ActProjectModel, so getData is non-null unless setData is passed
     * null.
     */
    private ActProjectModel data = new ActProjectModel();

    public ActProjectModel getData() {
        return data;
    }

    public void setData(ActProjectModel data) {
        this.data = data;
    }
}
