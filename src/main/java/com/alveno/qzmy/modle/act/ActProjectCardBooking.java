/*
 * Holds one card booking as plain fields, each with a getter and setter, and prints every field in
 * toString for logging. It has no logic of its own. Values go in through the setters and come back
 * out unchanged through the getters.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActProjectCardBooking implements Serializable {
    /**
     * This is an int, so an id that was never set reads as 0 rather than null. Code that must tell
     * a missing booking from a real one cannot rely on null here.
     */
    private int user_subscribeid;//用户卡项预约id

    public int getUser_subscribeid() {
        return user_subscribeid;
    }

    public void setUser_subscribeid(int user_subscribeid) {
        this.user_subscribeid = user_subscribeid;
    }

    /**
     * 门店id
     */
    private int stores_id;

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    /**
     * 备注
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 美容师姓名
     */
    private String beaut_name;

    public String getBeaut_name() {
        return beaut_name;
    }

    public void setBeaut_name(String beaut_name) {
        this.beaut_name = beaut_name;
    }

    /**
     * 预约时间
     */
    private String subscribe_time;

    /**
     * subscribe_time and create_time are plain strings, so the class never parses or checks their
     * format. Callers must parse them before comparing or sorting bookings by time.
     */
    public String getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    /**
     * 项目id
     */
    private int project_id;

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    /**
     * 创建时间
     */
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * 产品名称
     */
    private String item_name;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    /**
     * project_name is a separate string from item_name, and the two are set on their own. Setting
     * one never fills the other.
     */
    private String project_name;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so null strings print as 'null' inside quotes
        // and unset ints print as 0. For a booking with only user_subscribeid 5 set, the text
        // starts ActProjectCardBooking{user_subscribeid=5, stores_id=0, remark='null'.
        return "ActProjectCardBooking{" +
                "user_subscribeid=" + user_subscribeid +
                ", stores_id=" + stores_id +
                ", remark='" + remark + '\'' +
                ", beaut_name='" + beaut_name + '\'' +
                ", subscribe_time='" + subscribe_time + '\'' +
                ", project_id=" + project_id +
                ", create_time='" + create_time + '\'' +
                ", item_name='" + item_name + '\'' +
                ", project_name='" + project_name + '\'' +
                '}';
    }
}
