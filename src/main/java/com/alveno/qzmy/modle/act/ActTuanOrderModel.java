/*
 * Holds tuan_state, user_type and head_img for one entry. ActTuan_OrderModel keeps a list of these
 * in its tuan_order field.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActTuanOrderModel implements Serializable {
    /**
     * tuan_state and user_type are ints with no named constants here, so their values are fixed by
     * whatever fills them. When unset, both read as 0.
     */
    private int tuan_state;

    public int getTuan_state() {
        return tuan_state;
    }

    public void setTuan_state(int tuan_state) {
        this.tuan_state = tuan_state;
    }

    private int user_type;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    private String head_img;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    @Override
    public String toString() {
        return "ActTuanOrderModel{" +
                "tuan_state=" + tuan_state +
                ", user_type=" + user_type +
                ", head_img='" + head_img + '\'' +
                '}';
    }
}
