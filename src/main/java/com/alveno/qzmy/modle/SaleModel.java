/*
 * Holds one ActSalesModels as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActSalesModels;

/**
 * 热销
 */
public class SaleModel extends BaseModel {
    /**
     * Begins as an empty instance rather than null.
     */
    private ActSalesModels data = new ActSalesModels();

    public ActSalesModels getData() {
        return data;
    }

    public void setData(ActSalesModels data) {
        this.data = data;
    }
}
