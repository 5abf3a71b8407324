/*
 * Carries recharge values as plain fields with getters and setters. cz_amount1, cz_amount2 and
 * cz_server are strings, so any arithmetic needs parsing by the caller. recharge_count is an int
 * that defaults to 0.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActRechargeModel implements Serializable {
    private String cz_amount1;

    public String getCz_amount1() {
        return cz_amount1;
    }

    public void setCz_amount1(String cz_amount1) {
        this.cz_amount1 = cz_amount1;
    }

    private String cz_amount2;

    public String getCz_amount2() {
        return cz_amount2;
    }

    public void setCz_amount2(String cz_amount2) {
        this.cz_amount2 = cz_amount2;
    }

    private String cz_server;

    public String getCz_server() {
        return cz_server;
    }

    public void setCz_server(String cz_server) {
        this.cz_server = cz_server;
    }

    /**
     * No toString is defined here, so logging an instance prints only the class name and hash
     * code.
     */
    private int recharge_count;

    public int getRecharge_count() {
        return recharge_count;
    }

    public void setRecharge_count(int recharge_count) {
        this.recharge_count = recharge_count;
    }
}
