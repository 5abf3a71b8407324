/*
 * Holds a list of ActGoodsOrderModel entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActGoodsOrderModel;

import java.util.List;

public class GoodeOrderModel extends BaseModel {
    /**
     * Null until setData runs, so code that iterates getData must handle null.
     */
    private List<ActGoodsOrderModel> data;

    public List<ActGoodsOrderModel> getData() {
        return data;
    }

    public void setData(List<ActGoodsOrderModel> data) {
        this.data = data;
    }
}
