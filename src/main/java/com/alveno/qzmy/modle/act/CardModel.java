/*
 * Serializable bean for one card: an int id plus name, image and price, each held as a string
 * exactly as set, with no parsing or checks. Fields start at 0 or null until their setter runs,
 * and toString prints all four, quoting the strings.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 卡
 */
public class CardModel implements Serializable {
    private int id;
    private String card_name;
    private String card_img;
    /**
     * Kept as text, so any arithmetic on a price needs the caller to parse it first.
     */
    private String price;

    public CardModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "CardModel{" +
                "id=" + id +
                ", card_name='" + card_name + '\'' +
                ", card_img='" + card_img + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
