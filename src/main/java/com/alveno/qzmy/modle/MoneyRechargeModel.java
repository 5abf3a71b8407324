/*
 * Holds one ActMoneyRechargeModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActMoneyRechargeModel;

/**
 * 余额充值
 */
public class MoneyRechargeModel extends BaseModel {

    /**
     * Begins as an empty instance, so getData returns an object even before setData runs.
     */
    private ActMoneyRechargeModel data = new ActMoneyRechargeModel();

    public ActMoneyRechargeModel getData() {
        return data;
    }

    public void setData(ActMoneyRechargeModel data) {
        this.data = data;
    }
}
