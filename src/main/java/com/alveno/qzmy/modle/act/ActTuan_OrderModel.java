/*
 * Holds one goods item with its tuan details as plain fields, and nests a list of
 * ActTuanOrderModel entries under tuan_order. It has no logic beyond getters, setters and
 * toString; every value is set from outside. Prices are kept as strings, while counts and states
 * are ints. Nothing here parses, checks or derives a value.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

public class ActTuan_OrderModel implements Serializable {
    /**
     * tuan_no, tuan_state and out_time are declared apart from the goods fields below. toString
     * still prints these three first, in this order.
     */
    private String tuan_no;
    private int tuan_state;
    /**
     * out_time is a plain string that the class never parses. Comparing it with the current time
     * is left to the caller.
     */
    private String out_time;

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getTuan_no() {
        return tuan_no;
    }

    public void setTuan_no(String tuan_no) {
        this.tuan_no = tuan_no;
    }

    public int getTuan_state() {
        return tuan_state;
    }

    public void setTuan_state(int tuan_state) {
        this.tuan_state = tuan_state;
    }



    private int id;
    /**
     * Here goods_img is a single string, unlike the list of the same name in
     * ActSpellDealsDetailsModel. Code that reads images from one type cannot be reused unchanged
     * for the other.
     */
    private String goods_img;
    private String goods_name;
    private int goods_type;
    /**
     * The four prices are strings. A caller comparing tuan_price 59.9 with sale_price 99, for
     * example, must parse both before doing any arithmetic.
     */
    private String sale_price;
    private String tuan_price;
    private String price;
    private String post_price;
    private int people_num;
    private String tuan_rule;
    private int stock_num;
    private int sale_num;
    private String good_info;
    private String create_time;
    private String update_time;
    /**
     * tuan_order starts null because nothing initialises it, unlike the list in ActTuan_Orders.
     * Check it for null before iterating.
     */
    private List<ActTuanOrderModel> tuan_order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getTuan_price() {
        return tuan_price;
    }

    public void setTuan_price(String tuan_price) {
        this.tuan_price = tuan_price;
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

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public String getTuan_rule() {
        return tuan_rule;
    }

    public void setTuan_rule(String tuan_rule) {
        this.tuan_rule = tuan_rule;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns the stored list itself, so changes made through the result affect this model.
     */
    public List<ActTuanOrderModel> getTuan_order() {
        return tuan_order;
    }

    public void setTuan_order(List<ActTuanOrderModel> tuan_order) {
        this.tuan_order = tuan_order;
    }


    /**
     * sy_time and sy_pepole_num are ints that default to 0. Neither is included in toString, so
     * logs do not show them.
     */
    private int sy_time;

    public int getSy_time() {
        return sy_time;
    }

    public void setSy_time(int sy_time) {
        this.sy_time = sy_time;
    }

    private int sy_pepole_num;

    public int getSy_pepole_num() {
        return sy_pepole_num;
    }

    public void setSy_pepole_num(int sy_pepole_num) {
        this.sy_pepole_num = sy_pepole_num;
    }

    @Override
    public String toString() {
        // Prints the nested list through each ActTuanOrderModel's own toString. An entry left
        // unset shows as ActTuanOrderModel{tuan_state=0, user_type=0, head_img='null'}.
        return "ActTuan_OrderModel{" +
                "tuan_no='" + tuan_no + '\'' +
                ", tuan_state=" + tuan_state +
                ", out_time='" + out_time + '\'' +
                ", id=" + id +
                ", goods_img='" + goods_img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_type=" + goods_type +
                ", sale_price='" + sale_price + '\'' +
                ", tuan_price='" + tuan_price + '\'' +
                ", price='" + price + '\'' +
                ", post_price='" + post_price + '\'' +
                ", people_num=" + people_num +
                ", tuan_rule='" + tuan_rule + '\'' +
                ", stock_num=" + stock_num +
                ", sale_num=" + sale_num +
                ", good_info='" + good_info + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", tuan_order=" + tuan_order +
                '}';
    }
}
