/*
 * Serializable bean for one service project line in an order: project and item names, a regular
 * price and a vip_price, an int count, and a list of VouchersModel entries named diyong_list.
 * Prices stay as strings and the count as an int, and no relation between them is enforced here.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

/**
 * 服务项目下单
 */
public class ServiceProjectModel implements Serializable {
    private String project_name;
    private String item_name;
    private String price;
    /**
     * Held apart from price; nothing in the class picks which of the two applies to an order.
     */
    private String vip_price;
    /**
     * Plain int with no range check, so 0 or a negative count is stored as given.
     */
    private int project_num;
    /**
     * Held by reference: the setter stores and the getter returns the same list object, so later
     * changes a caller makes to that list show up here; it is null until set.
     */
    private List<VouchersModel> diyong_list;

    public ServiceProjectModel() {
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

    public int getProject_num() {
        return project_num;
    }

    public void setProject_num(int project_num) {
        this.project_num = project_num;
    }

    public List<VouchersModel> getDiyong_list() {
        return diyong_list;
    }

    public void setDiyong_list(List<VouchersModel> diyong_list) {
        this.diyong_list = diyong_list;
    }

    @Override
    public String toString() {
        return "ServiceProjectModel{" +
                "project_name='" + project_name + '\'' +
                ", item_name='" + item_name + '\'' +
                ", price='" + price + '\'' +
                ", vip_price='" + vip_price + '\'' +
                ", project_num=" + project_num +
                ", diyong_list=" + diyong_list +
                '}';
    }
}
