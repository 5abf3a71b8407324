/*
 * Links one store, given by name and id, to a card_id, and prints all three in its text form.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 可激活门店
 */
public class ActSelectStoreModel implements Serializable {
    /**
     * Null until set.
     */
    private String stores_name;
    /**
     * stores_id and card_id are ints that start at 0, so an entry built without calling the
     * setters refers to id 0 for both.
     */
    private int stores_id;
    private int card_id;

    public ActSelectStoreModel() {
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    @Override
    public String toString() {
        return "ActSelectStoreModel{" +
                "stores_name='" + stores_name + '\'' +
                ", stores_id=" + stores_id +
                ", card_id=" + card_id +
                '}';
    }
}
