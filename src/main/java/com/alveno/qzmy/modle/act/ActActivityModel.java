/*
 * Describes one goods entry with an id, name, image and stock count, as a Serializable bean whose
 * text form prints all four fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 拼团商品
 */
public class ActActivityModel implements Serializable {
    /**
     * goods_id is an int, so it stays 0 until set, and an unset id cannot be told apart from a
     * real 0.
     */
    private int goods_id;
    private String goods_name;
    private String goods_img;
    /**
     * stock_num has no lower bound enforced; a negative value is stored as given.
     */
    private int stock_num;

    public ActActivityModel() {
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

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    @Override
    public String toString() {
        return "ActActivityModel{" +
                "goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", stock_num=" + stock_num +
                '}';
    }
}
