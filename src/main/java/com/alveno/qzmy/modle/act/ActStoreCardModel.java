/*
 * Holds the store image, user id, store user id, store id and store name for one entry, as plain
 * fields with getters and setters.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActStoreCardModel implements Serializable {

    private String stores_img;//门店头像

    public String getStores_img() {
        return stores_img;
    }

    public void setStores_img(String stores_img) {
        this.stores_img = stores_img;
    }

    /**
     * All three ids in this class are ints, so an id that was never set reads as 0.
     */
    private int user_id;//用户id

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * 门店用户id
     */
    private int stores_userid;

    public int getStores_userid() {
        return stores_userid;
    }

    public void setStores_userid(int stores_userid) {
        this.stores_userid = stores_userid;
    }

    /**
     * 门店id
     */
    private int stores_id;

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    /**
     * 门店名称
     */
    private String stores_name;

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    @Override
    public String toString() {
        // The text covers user_id, stores_userid, stores_id and stores_name but not stores_img.
        // Two instances that differ only in their image therefore print the same.
        return "ActStoreCardModel{" +
                "user_id=" + user_id +
                ", stores_userid=" + stores_userid +
                ", stores_id=" + stores_id +
                ", stores_name='" + stores_name + '\'' +
                '}';
    }
}
