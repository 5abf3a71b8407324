/*
 * Wraps one tuan_order string with a getter, a setter and a toString that quotes it. An unset
 * value prints as tuan_order='null'.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActUnpaidPaymentModel implements Serializable {
    private String tuan_order;

    public String getTuan_order() {
        return tuan_order;
    }

    public void setTuan_order(String tuan_order) {
        this.tuan_order = tuan_order;
    }


    @Override
    public String toString() {
        return "ActUnpaidPaymentModel{" +
                "tuan_order='" + tuan_order + '\'' +
                '}';
    }
}
