/*
 * Holds one card entry as strings for display values plus an int num and card_id, all stored by
 * setters without checks.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 卡券
 */
public class ActCouponModel implements Serializable {
    private String card_name;
    private String card_img;
    private String stores_name;
    /**
     * touch_amount and end_time are Strings, so comparing an amount or a date needs parsing by the
     * caller.
     */
    private String touch_amount;
    private String end_time;
    /**
     * num and card_id start at 0 until set.
     */
    private int num;
    private int card_id;

    public ActCouponModel() {
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getTouch_amount() {
        return touch_amount;
    }

    public void setTouch_amount(String touch_amount) {
        this.touch_amount = touch_amount;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // The text form carries only card_id. Name, image, store, amount, end time and num are
        // left out, so two entries with the same card_id print alike.
        return "ActCouponModel{" +
                "card_id=" + card_id +
                '}';
    }
}
