/*
 * Holds one ActRechargeModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActRechargeModel;

/**
 * 充值
 */
public class RechargeModel extends BaseModel {
    /**
     * Defaults to an empty ActRechargeModel, which setData replaces outright.
     */
    private ActRechargeModel data = new ActRechargeModel();

    public ActRechargeModel getData() {
        return data;
    }

    public void setData(ActRechargeModel data) {
        this.data = data;
    }
}
