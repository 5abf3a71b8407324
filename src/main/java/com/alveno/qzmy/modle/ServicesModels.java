/*
 * Carries a list of ServiceModel entries as data beside BaseModel. The setter stores the list it
 * is given and the getter returns that same list, with no copy and no null check.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ServiceModel;
import java.util.List;

/**
 * 服务项目分类 /Stores/item_list
 */
public class ServicesModels extends BaseModel {
    private List<ServiceModel> data;

    public ServicesModels() {
    }

    public List<ServiceModel> getData() {
        return data;
    }

    public void setData(List<ServiceModel> data) {
        this.data = data;
    }
}
