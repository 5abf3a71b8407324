/*
 * Carries a single orderinfo string, stored and returned unchanged; this class does not build,
 * sign or parse it.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 支付宝订单
 */
public class ActAlipayModel implements Serializable {
    /**
     * Null until setOrderinfo runs.
     */
    private String orderinfo;

    public ActAlipayModel() {
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    @Override
    public String toString() {
        return "ActAlipayModel{" +
                "orderinfo='" + orderinfo + '\'' +
                '}';
    }
}
