/*
 * Serializable holder for one card order line: the card's name, the item's name and the price,
 * each a String that starts null and is stored without checks. It has no id field, so nothing in
 * it links the line to a CardModel beyond the card name text; toString lists the three fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 卡下单
 */
public class CardOrderModel implements Serializable {
    private String card_name;
    private String item_name;
    private String price;

    public CardOrderModel() {
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "CardOrderModel{" +
                "card_name='" + card_name + '\'' +
                ", item_name='" + item_name + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
