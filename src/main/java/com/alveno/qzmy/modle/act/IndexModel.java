/*
 * Serializable bean for one home-page carousel entry: an image string, a link URL, an int type and
 * an int stores_id, all independent and unchecked. No rule in the class ties the value of type to
 * whether link_url or stores_id applies.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 首页轮播
 */
public class IndexModel implements Serializable {
    private int id;
    private String img;
    private int type;
    private String link_url;
    /**
     * An int, so an entry whose store was never set reads as 0, not null, and cannot be told apart
     * from a real id of 0.
     */
    private int stores_id;

    public IndexModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    @Override
    public String toString() {
        return "IndexModel{" +
                "id=" + id +
                ", img='" + img + '\'' +
                ", type=" + type +
                ", link_url='" + link_url + '\'' +
                ", stores_id=" + stores_id +
                '}';
    }
}
