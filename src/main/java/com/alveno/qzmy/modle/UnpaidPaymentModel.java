/*
 * Holds one ActUnpaidPaymentModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActUnpaidPaymentModel;

/**
 * 待付款
 */
public class UnpaidPaymentModel extends BaseModel {
    /**
     * Starts as an empty instance, so getData returns an object even before setData runs.
     */
    private ActUnpaidPaymentModel data = new ActUnpaidPaymentModel();

    public ActUnpaidPaymentModel getData() {
        return data;
    }

    public void setData(ActUnpaidPaymentModel data) {
        this.data = data;
    }
}
