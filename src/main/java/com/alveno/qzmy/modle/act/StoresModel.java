/*
 * Serializable bean for one store: an int id with its name and image strings. Fields start at 0
 * and null, accept any value given, and toString prints all three with the strings quoted.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 门店
 */
public class StoresModel implements Serializable {
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String stores_name;
    private String stores_img;

    public StoresModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getStores_img() {
        return stores_img;
    }

    public void setStores_img(String stores_img) {
        this.stores_img = stores_img;
    }

    @Override
    public String toString() {
        return "StoresModel{" +
                "id=" + id +
                ", stores_name='" + stores_name + '\'' +
                ", stores_img='" + stores_img + '\'' +
                '}';
    }
}
