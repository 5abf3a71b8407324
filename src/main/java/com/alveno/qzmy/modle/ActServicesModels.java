/*
 * Reply for the service card list: status and info from BaseModel, plus a list of ActServiceModel
 * entries in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActServiceModel;
import java.util.List;

/**
 * 服务卡列表 /Stores/card_list
 */
public class ActServicesModels extends BaseModel {
    private List<ActServiceModel> data;

    public ActServicesModels() {
    }

    public List<ActServiceModel> getData() {
        return data;
    }

    public void setData(List<ActServiceModel> data) {
        this.data = data;
    }
}
