/*
 * Pairs BaseModel with one ShopModel in data; the setter stores the reference and the getter hands
 * the same one back.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ShopModel;

/**
 * 门店详情
 */
public class ShopDetailsModel extends BaseModel {
    private ShopModel data;

    public ShopModel getData() {
        return data;
    }

    public void setData(ShopModel data) {
        this.data = data;
    }
}
