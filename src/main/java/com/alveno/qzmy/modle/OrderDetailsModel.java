/*
 * Holds one ActOrderDetailsModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActOrderDetailsModel;

public class OrderDetailsModel extends BaseModel {
    /**
     * Null by default until setData assigns it.
     */
    private ActOrderDetailsModel data;

    public ActOrderDetailsModel getData() {
        return data;
    }

    public void setData(ActOrderDetailsModel data) {
        this.data = data;
    }
}
