/*
 * Holds one ActTuan_OrderModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActTuan_OrderModel;

public class Tuan_OrderModel extends BaseModel {
    /**
     * Null until setData assigns it.
     */
    private ActTuan_OrderModel data;

    public ActTuan_OrderModel getData() {
        return data;
    }

    public void setData(ActTuan_OrderModel data) {
        this.data = data;
    }

    /**
     * Shows only data, through its own toString or as "null" when unset; nothing inherited from
     * BaseModel is printed.
     */
    @Override
    public String toString() {
        return "Tuan_OrderModel{" +
                "data=" + data +
                '}';
    }
}
