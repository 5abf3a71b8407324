/*
 * Pairs a subscribe_time with a beaut_name, both held as strings, and prints both in its text
 * form.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 已有预约 (subscribe_time in unix seconds)
 */
public class ActTimeModel implements Serializable {
    /**
     * Held as a String, so making a date from it means parsing it and multiplying the seconds by
     * 1000 before passing them to millisecond-based Java time APIs.
     */
    private String subscribe_time;
    private String beaut_name;

    public ActTimeModel() {
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public String getBeaut_name() {
        return beaut_name;
    }

    public void setBeaut_name(String beaut_name) {
        this.beaut_name = beaut_name;
    }

    @Override
    public String toString() {
        return "ActTimeModel{" +
                "subscribe_time='" + subscribe_time + '\'' +
                ", beaut_name='" + beaut_name + '\'' +
                '}';
    }
}
