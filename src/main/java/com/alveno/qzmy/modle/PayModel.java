/*
 * Holds one ActPayModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActPayModel;

/**
 * 付款
 */
public class PayModel extends BaseModel {

    /**
     * Begins as an empty ActPayModel rather than null.
     */
    private ActPayModel data = new ActPayModel();

    public ActPayModel getData() {
        return data;
    }

    public void setData(ActPayModel data) {
        this.data = data;
    }
}
