/*
 * Holds one ActCommodityDetailsModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActCommodityDetailsModel;

/**
 * 商品详情
 */
public class CommodityDetailsModel extends BaseModel {
    /**
     * Left null until setData runs; getData hands back the same reference that was stored.
     */
    private ActCommodityDetailsModel data;

    public ActCommodityDetailsModel getData() {
        return data;
    }

    public void setData(ActCommodityDetailsModel data) {
        this.data = data;
    }
}
