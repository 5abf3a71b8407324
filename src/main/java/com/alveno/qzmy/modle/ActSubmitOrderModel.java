/*
 * Holds one SubmitOrderModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.SubmitOrderModel;

public class ActSubmitOrderModel extends BaseModel {
    /**
     * Starts as an empty SubmitOrderModel, so getData is non-null unless setData is passed null.
     */
    private SubmitOrderModel data = new SubmitOrderModel();

    public SubmitOrderModel getData() {
        return data;
    }

    public void setData(SubmitOrderModel data) {
        this.data = data;
    }
}
