/*
 * Holds one change record as three strings, create_time, change and remark, each stored and
 * returned as given.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 余额/项目明细
 */
public class ActProjectDetailsModel implements Serializable {
    private String create_time;
    /**
     * change is a String, so summing entries, for example 10 and 5 giving 15, needs each one
     * parsed first.
     */
    private String change;
    private String remark;

    public ActProjectDetailsModel() {
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // All three fields print; a null one shows as null inside its quotes.
        return "ActProjectDetailsModel{" +
                "create_time='" + create_time + '\'' +
                ", change='" + change + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
