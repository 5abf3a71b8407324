/*
 * Wraps a single back_no string with a getter, a setter and a toString that quotes it. An unset
 * value prints as back_no='null'.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActReturnOfGoodsModel implements Serializable {
    private String back_no;

    public String getBack_no() {
        return back_no;
    }

    public void setBack_no(String back_no) {
        this.back_no = back_no;
    }

    @Override
    public String toString() {
        return "ActReturnOfGoodsModel{" +
                "back_no='" + back_no + '\'' +
                '}';
    }
}
