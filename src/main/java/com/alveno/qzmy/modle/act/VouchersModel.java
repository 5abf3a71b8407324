/*
 * Serializable holder for one voucher entry: an int user card id, a name and an amount, each with
 * a plain getter and setter, plus a toString that prints all three.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 *
 * 抵用券 Model
 * 优惠共详情
 */
public class VouchersModel implements Serializable{
    private int user_card_id;
    private String card_name;//抵用券名称
    /**
     * Kept as a String, so applying the amount to a price means parsing it first.
     */
    private String touch_amount;//抵用券金额

    public int getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(int user_card_id) {
        this.user_card_id = user_card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getTouch_amount() {
        return touch_amount;
    }

    public void setTouch_amount(String touch_amount) {
        this.touch_amount = touch_amount;
    }

    @Override
    public String toString() {
        return "VouchersModel{" +
                "user_card_id=" + user_card_id +
                ", card_name='" + card_name + '\'' +
                ", touch_amount='" + touch_amount + '\'' +
                '}';
    }
}
