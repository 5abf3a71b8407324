/*
 * Reply for the service project order: the shared status and info fields, plus a single
 * ServiceProjectModel held in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ServiceProjectModel;

/**
 * 服务项目下单 /Stores/card_buy_step1
 */
public class ActServiceProjectModel extends BaseModel {
    private ServiceProjectModel data;

    public ActServiceProjectModel() {
    }

    public ServiceProjectModel getData() {
        return data;
    }

    public void setData(ServiceProjectModel data) {
        this.data = data;
    }
}
