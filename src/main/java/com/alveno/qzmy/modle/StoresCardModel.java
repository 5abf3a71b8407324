/*
 * Wraps a list of ActStoreCardModel entries as data beside BaseModel; the list is kept by
 * reference and is null until set.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActStoreCardModel;
import java.util.List;

/**
 * 门店会员卡 /My/stores_user_list
 */
public class StoresCardModel extends BaseModel {
    private List<ActStoreCardModel> data;

    public StoresCardModel() {
    }

    public List<ActStoreCardModel> getData() {
        return data;
    }

    public void setData(List<ActStoreCardModel> data) {
        this.data = data;
    }
}
