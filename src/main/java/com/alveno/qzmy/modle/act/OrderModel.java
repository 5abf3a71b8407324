/*
 * Wraps one tuan_order string with a getter, a setter and a toString. It has the same single field
 * as ActUnpaidPaymentModel but is a separate type.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class OrderModel implements Serializable {

    private String tuan_order;

    public String getTuan_order() {
        return tuan_order;
    }

    public void setTuan_order(String tuan_order) {
        this.tuan_order = tuan_order;
    }

    @Override
    public String toString() {
        return "OrderModel{" +
                "tuan_order='" + tuan_order + '\'' +
                '}';
    }
}
