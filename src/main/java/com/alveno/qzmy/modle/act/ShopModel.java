/*
 * Serializable data holder for one shop record: each private field has a plain getter and setter
 * that store and return the value unchanged, with no validation or conversion, and toString joins
 * the fields into one debug line. Ids, counts and flags are int and read 0 when never set; names,
 * times, coordinates and image references stay as String and read null when never set.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息模型类
 */

public class ShopModel implements Serializable{
    /**
     * Primitive int, so an unset id reads as 0 rather than null, and callers cannot tell a missing
     * id from an id of 0.
     */
    private int id;
    private String stores_name;
    private String stores_tell;
    private int boss_id;
    private int admin_id;
    private String address;
    /**
     * Business hours and the open and close windows below are kept as raw strings in start/end
     * pairs; nothing checks their format or that a start comes before its end.
     */
    private String business_starttime;
    private String business_endtime;
    private String open_starttime;
    private String open_endtime;
    private String close_starttime;
    private String close_endtime;
    private String stores_d;
    private String stores_img;
    /**
     * Serializing a model whose list is non-null only works if both the list implementation and
     * every Models element are Serializable, since Java serialization writes the whole object
     * graph.
     */
    private List<Models> stores_lunimg;
    private String create_time;
    private String update_time;
    private int linknum;
    /**
     * Coordinates are text, so any distance or map use must parse them first, and a null or
     * non-numeric value fails at that point rather than here.
     */
    private String lat;
    private String lng;
    private int sale_num;
    private int is_delete;
    private int is_yuyue;
    /**
     * is_yuyue is the only field left out of toString, so debug output never shows it.
     */
    public int getIs_yuyue() {
        return is_yuyue;
    }

    public void setIs_yuyue(int is_yuyue) {
        this.is_yuyue = is_yuyue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getStores_tell() {
        return stores_tell;
    }

    public void setStores_tell(String stores_tell) {
        this.stores_tell = stores_tell;
    }

    public int getBoss_id() {
        return boss_id;
    }

    public void setBoss_id(int boss_id) {
        this.boss_id = boss_id;
    }

    public int getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_starttime() {
        return business_starttime;
    }

    public void setBusiness_starttime(String business_starttime) {
        this.business_starttime = business_starttime;
    }

    public String getBusiness_endtime() {
        return business_endtime;
    }

    public void setBusiness_endtime(String business_endtime) {
        this.business_endtime = business_endtime;
    }

    public String getOpen_starttime() {
        return open_starttime;
    }

    public void setOpen_starttime(String open_starttime) {
        this.open_starttime = open_starttime;
    }

    public String getOpen_endtime() {
        return open_endtime;
    }

    public void setOpen_endtime(String open_endtime) {
        this.open_endtime = open_endtime;
    }

    public String getClose_starttime() {
        return close_starttime;
    }

    public void setClose_starttime(String close_starttime) {
        this.close_starttime = close_starttime;
    }

    public String getClose_endtime() {
        return close_endtime;
    }

    public void setClose_endtime(String close_endtime) {
        this.close_endtime = close_endtime;
    }

    public String getStores_d() {
        return stores_d;
    }

    public void setStores_d(String stores_d) {
        this.stores_d = stores_d;
    }

    public String getStores_img() {
        return stores_img;
    }

    public void setStores_img(String stores_img) {
        this.stores_img = stores_img;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this model;
     * the setter likewise keeps the caller's list reference.
     */
    public List<Models> getStores_lunimg() {
        return stores_lunimg;
    }

    public void setStores_lunimg(List<Models> stores_lunimg) {
        this.stores_lunimg = stores_lunimg;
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

    public int getLinknum() {
        return linknum;
    }

    public void setLinknum(int linknum) {
        this.linknum = linknum;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Fields appear in declaration order from id to is_delete; String fields and the list are
     * wrapped in single quotes, ints are not, and a null value prints as 'null'. A new field has
     * to be added here by hand before it shows up.
     */
    @Override
    public String toString() {
        return "ShopModel{" +
                "id=" + id +
                ", stores_name='" + stores_name + '\'' +
                ", stores_tell='" + stores_tell + '\'' +
                ", boss_id=" + boss_id +
                ", admin_id=" + admin_id +
                ", address='" + address + '\'' +
                ", business_starttime='" + business_starttime + '\'' +
                ", business_endtime='" + business_endtime + '\'' +
                ", open_starttime='" + open_starttime + '\'' +
                ", open_endtime='" + open_endtime + '\'' +
                ", close_starttime='" + close_starttime + '\'' +
                ", close_endtime='" + close_endtime + '\'' +
                ", stores_d='" + stores_d + '\'' +
                ", stores_img='" + stores_img + '\'' +
                ", stores_lunimg='" + stores_lunimg + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", linknum=" + linknum +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", sale_num=" + sale_num +
                ", is_delete=" + is_delete +
                '}';
    }
}
