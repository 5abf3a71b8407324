/*
 * Collects one order's details in a Serializable bean: order number and state, recipient name,
 * tell and address, the goods with image and quantity, and the amounts paid. It also holds the
 * kuaidi and kuaidi_no strings. Setters store values without checks, and the text form covers
 * every field except kuaidi and kuaidi_no.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 订单详情
 */
public class ActOrderDetailsModel implements Serializable {
    private String order_no;
    /**
     * This class does not define what the values of state mean. It starts at 0, so an unset state
     * cannot be told apart from a state of 0.
     */
    private int state;
    private String name;
    private String tell;
    private String goods_name;
    private String city;
    private String address_detail;
    private String goods_img;
    /**
     * buy_num has no bound enforced and is 0 until set.
     */
    private int buy_num;
    /**
     * pay_price and post_price are Strings, so any total has to be parsed by the caller first.
     */
    private String pay_price;
    private String post_price;
    /**
     * kuaidi and kuaidi_no stay null until set.
     */
    private String kuaidi;
    private String kuaidi_no;

    public ActOrderDetailsModel() {
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getPost_price() {
        return post_price;
    }

    public void setPost_price(String post_price) {
        this.post_price = post_price;
    }

    public String getKuaidi() {
        return kuaidi;
    }

    public void setKuaidi(String kuaidi) {
        this.kuaidi = kuaidi;
    }

    public String getKuaidi_no() {
        return kuaidi_no;
    }

    public void setKuaidi_no(String kuaidi_no) {
        this.kuaidi_no = kuaidi_no;
    }

    @Override
    public String toString() {
        // The text form ends at post_price, so kuaidi and kuaidi_no never appear in it.
        return "ActOrderDetailsModel{" +
                "order_no='" + order_no + '\'' +
                ", state=" + state +
                ", name='" + name + '\'' +
                ", tell='" + tell + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", city='" + city + '\'' +
                ", address_detail='" + address_detail + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", buy_num=" + buy_num +
                ", pay_price='" + pay_price + '\'' +
                ", post_price='" + post_price + '\'' +
                '}';
    }
}
