/*
 * Describes one goods entry with an int id and strings for the name, two prices and an image, all
 * printed by its text form.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 特卖商品
 */
public class ActSaleModel implements Serializable {
    /**
     * Starts at 0 until set.
     */
    private int goods_id;
    private String goods_name;
    /**
     * price and sale_price are Strings, so working out a discount, for example 100 minus 80 giving
     * 20, needs both parsed first. Nothing here checks that sale_price is below price.
     */
    private String price;
    private String sale_price;
    private String goods_img;

    public ActSaleModel() {
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    @Override
    public String toString() {
        return "ActSaleModel{" +
                "goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", price='" + price + '\'' +
                ", sale_price='" + sale_price + '\'' +
                ", goods_img='" + goods_img + '\'' +
                '}';
    }
}
