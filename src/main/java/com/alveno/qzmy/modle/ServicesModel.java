/*
 * Holds one ActServicesProjectsModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActServicesProjectsModel;

/**
 * 服务
 */
public class ServicesModel extends BaseModel {
    /**
     * Starts as an empty instance, so getData returns an object before setData runs.
     */
    private ActServicesProjectsModel data = new ActServicesProjectsModel();

    public ActServicesProjectsModel getData() {
        return data;
    }

    public void setData(ActServicesProjectsModel data) {
        this.data = data;
    }
}
