/*
 * Holds one service entry with project and item names, price strings, an image, a count and an id.
 * It uses the same field names as ActProjectModel but has no store, content or model_price fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 服务卡
 */
public class ActServiceModel implements Serializable {
    private String project_name;
    private String item_name;
    /**
     * price and vip_price are Strings and must be parsed before they are compared or summed.
     */
    private String price;
    private String vip_price;
    private String project_img;
    /**
     * project_num starts at 0 and has no bound enforced.
     */
    private int project_num;
    private int id;

    public ActServiceModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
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

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getProject_img() {
        return project_img;
    }

    public void setProject_img(String project_img) {
        this.project_img = project_img;
    }

    public int getProject_num() {
        return project_num;
    }

    public void setProject_num(int project_num) {
        this.project_num = project_num;
    }

    @Override
    public String toString() {
        // The text form carries only id, so two entries with the same id print alike.
        return "ActServiceModel{" +
                "id=" + id +
                '}';
    }
}
