/*
 * Wraps a list of StoresModel entries as data beside BaseModel; the getter and setter pass the
 * list reference through unchanged.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.StoresModel;
import java.util.List;

/**
 * 门店列表 /Stores/stores_list
 */
public class StoreModels extends BaseModel {
    private List<StoresModel> data;

    public StoreModels() {
    }

    public List<StoresModel> getData() {
        return data;
    }

    public void setData(List<StoresModel> data) {
        this.data = data;
    }
}
