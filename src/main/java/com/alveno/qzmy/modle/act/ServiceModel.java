/*
 * Serializable pair of an int item_id and its item_name for one service category; item_id stays 0
 * when never set, which cannot be told apart from a real id of 0.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 服务项目分类
 */
public class ServiceModel implements Serializable {
    private int item_id;
    private String item_name;

    public ServiceModel() {
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    @Override
    public String toString() {
        return "ServiceModel{" +
                "item_id=" + item_id +
                ", item_name='" + item_name + '\'' +
                '}';
    }
}
