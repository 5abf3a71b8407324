/*
 * Pairs a user card id with a card name and an integer count as a small Serializable record, with
 * one getter and setter per field and a toString that prints all three.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActCardItemModel implements Serializable {
    private int user_cardid;
    private String card_name;
    /**
     * Defaults to 0, and the setter accepts any int, including negatives.
     */
    private int num;

    public int getUser_cardid() {
        return user_cardid;
    }

    public void setUser_cardid(int user_cardid) {
        this.user_cardid = user_cardid;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "ActCardItemModel{" +
                "user_cardid=" + user_cardid +
                ", card_name='" + card_name + '\'' +
                ", num=" + num +
                '}';
    }
}
