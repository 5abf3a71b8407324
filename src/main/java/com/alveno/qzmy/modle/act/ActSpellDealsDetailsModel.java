/*
 * Holds the details of one goods item as plain fields: prices, counts, a rule string and a list of
 * image entries. Each field has a getter and setter, and toString prints all of them. No field is
 * derived from another; every value is set from outside and read back unchanged.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

public class ActSpellDealsDetailsModel implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * goods_img starts null, not empty, because nothing initialises it. Callers must check it
     * before iterating.
     */
    private List<Models> goods_img;

    public List<Models> getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(List<Models> goods_img) {
        this.goods_img = goods_img;
    }

    private String goods_name;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * All four prices are strings, so the class never compares or adds them. A caller who needs,
     * for example, the gap between sale_price 99 and tuan_price 59.9 must parse both first.
     */
    private String sale_price;

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    private String tuan_price;

    public String getTuan_price() {
        return tuan_price;
    }

    public void setTuan_price(String tuan_price) {
        this.tuan_price = tuan_price;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String post_price;

    public String getPost_price() {
        return post_price;
    }

    public void setPost_price(String post_price) {
        this.post_price = post_price;
    }

    /**
     * The counts are ints and default to 0 when never set. That reads the same as a real count of
     * zero.
     */
    private int people_num;

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    private String tuan_rule;

    public String getTuan_rule() {
        return tuan_rule;
    }

    public void setTuan_rule(String tuan_rule) {
        this.tuan_rule = tuan_rule;
    }

    private int stock_num;

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    private int sale_num;

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    private String good_info;

    public String getGood_info() {
        return good_info;
    }

    public void setGood_info(String good_info) {
        this.good_info = good_info;
    }

    @Override
    public String toString() {
        // goods_img is printed with the list's own toString, which in turn calls toString on each
        // Models entry.
        return "ActSpellDealsDetailsModel{" +
                "id=" + id +
                ", goods_img=" + goods_img +
                ", goods_name='" + goods_name + '\'' +
                ", sale_price='" + sale_price + '\'' +
                ", tuan_price='" + tuan_price + '\'' +
                ", price='" + price + '\'' +
                ", post_price='" + post_price + '\'' +
                ", people_num=" + people_num +
                ", tuan_rule='" + tuan_rule + '\'' +
                ", stock_num=" + stock_num +
                ", sale_num=" + sale_num +
                ", good_info='" + good_info + '\'' +
                '}';
    }
}
