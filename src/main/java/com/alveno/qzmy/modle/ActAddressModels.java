/*
 * Holds one ActAddressModel as the data payload of a BaseModel subclass.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActAddressModel;

/**
 * 地址
 */
public class ActAddressModels extends BaseModel {
    /**
     * Null until setData assigns it.
     */
    private ActAddressModel data;

    public ActAddressModel getData() {
        return data;
    }

    public void setData(ActAddressModel data) {
        this.data = data;
    }
}
