/*
 * Describes one commodity for a detail view as a Serializable bean. It uses an int id, name and
 * info strings, several price strings, a list of Models for images, and int stock and sales
 * counts. Every value is stored as given, with no checks and no derived values.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class ActCommodityDetailsModel implements Serializable {
    private int id;
    private String goods_name;
    /**
     * price, post_price and sale_price are Strings, so any sum or comparison, for example adding
     * post_price to sale_price, needs the caller to parse them first.
     */
    private String price;
    private String post_price;
    /**
     * goods_img is a list of Models rather than a single string; the reference is kept as given
     * and is null until set.
     */
    private List<Models> goods_img;
    private String sale_price;
    /**
     * stock_num and sale_num start at 0 and have no bounds enforced.
     */
    private int stock_num;
    private int sale_num;
    private String good_info;

    public ActCommodityDetailsModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPost_price() {
        return post_price;
    }

    public void setPost_price(String post_price) {
        this.post_price = post_price;
    }

    public List<Models> getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(List<Models> goods_img) {
        this.goods_img = goods_img;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public String getGood_info() {
        return good_info;
    }

    public void setGood_info(String good_info) {
        this.good_info = good_info;
    }

    @Override
    public String toString() {
        // The text form stops after goods_img, so sale_price, stock_num, sale_num and good_info do
        // not appear in it.
        return "ActCommodityDetailsModel{" +
                "id=" + id +
                ", goods_name='" + goods_name + '\'' +
                ", price='" + price + '\'' +
                ", post_price='" + post_price + '\'' +
                ", goods_img=" + goods_img +
                '}';
    }
}
