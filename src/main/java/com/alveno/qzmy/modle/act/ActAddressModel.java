/*
 * Holds one address record as an int id plus name, tell, city and address_detail strings; the
 * setters store values without checks.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ActAddressModel implements Serializable {
    /**
     * Starts at 0 until set.
     */
    private int address_id;
    private String name;
    private String tell;
    /**
     * city and address_detail are separate strings, so any full address shown to a user has to be
     * joined from both by the caller.
     */
    private String city;
    private String address_detail;

    public ActAddressModel() {
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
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

    @Override
    public String toString() {
        // All five fields appear in the text form, including name and tell.
        return "ActAddressModel{" +
                "address_id=" + address_id +
                ", name='" + name + '\'' +
                ", tell='" + tell + '\'' +
                ", city='" + city + '\'' +
                ", address_detail='" + address_detail + '\'' +
                '}';
    }
}
