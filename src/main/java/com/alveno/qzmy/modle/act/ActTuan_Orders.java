/*
 * Holds one record keyed by tuan_no and goods_id, with its state, prices, rule, people count,
 * goods name and image, user_tuan and a list of ActTuan_Order entries. Only the list is given a
 * starting value. Every other field keeps the Java default until it is set.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActTuan_Orders implements Serializable {
    private String tuan_no;

    public String getTuan_no() {
        return tuan_no;
    }

    public void setTuan_no(String tuan_no) {
        this.tuan_no = tuan_no;
    }

    private int goods_id;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * state is an int with no constants here. An unset state reads as 0, exactly like a state
     * explicitly set to 0.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * tuan_price, post_price and sale_price are strings, so this class neither adds nor compares
     * them. Callers must parse them before computing a total.
     */
    private String tuan_price;

    public String getTuan_price() {
        return tuan_price;
    }

    public void setTuan_price(String tuan_price) {
        this.tuan_price = tuan_price;
    }

    private String post_price;

    public String getPost_price() {
        return post_price;
    }

    public void setPost_price(String post_price) {
        this.post_price = post_price;
    }

    private String tuan_rule;

    public String getTuan_rule() {
        return tuan_rule;
    }

    public void setTuan_rule(String tuan_rule) {
        this.tuan_rule = tuan_rule;
    }

    /**
     * people_num defaults to 0 when never set. Code that divides by it or loops up to it must
     * allow for that.
     */
    private int people_num;

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }
    private String sale_price;

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }
    private String goods_name;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    private String goods_img;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
    private int user_tuan;

    public int getUser_tuan() {
        return user_tuan;
    }

    public void setUser_tuan(int user_tuan) {
        this.user_tuan = user_tuan;
    }

    /**
     * Starts as an empty ArrayList, so getTuan_order never returns null unless setTuan_order is
     * passed null.
     */
    private List<ActTuan_Order> tuan_order = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Adding to the result adds to this record and shows up in
     * toString.
     */
    public List<ActTuan_Order> getTuan_order() {
        return tuan_order;
    }

    public void setTuan_order(List<ActTuan_Order> tuan_order) {
        this.tuan_order = tuan_order;
    }

    @Override
    public String toString() {
        // Nested entries print through the list's toString, which calls each element's toString.
        return "ActTuan_Orders{" +
                "tuan_no='" + tuan_no + '\'' +
                ", goods_id=" + goods_id +
                ", state=" + state +
                ", tuan_price='" + tuan_price + '\'' +
                ", post_price='" + post_price + '\'' +
                ", tuan_rule='" + tuan_rule + '\'' +
                ", people_num=" + people_num +
                ", sale_price='" + sale_price + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", user_tuan=" + user_tuan +
                ", tuan_order=" + tuan_order +
                '}';
    }
}
