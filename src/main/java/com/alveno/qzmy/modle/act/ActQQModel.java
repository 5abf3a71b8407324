/*
 * Carries one openid string, null until set, with a text form that prints it.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * QQ 登录
 */
public class ActQQModel implements Serializable {
    /**
     * Stored as given; no format check runs on it.
     */
    private String openid;

    public ActQQModel() {
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String toString() {
        return "ActQQModel{" +
                "openid='" + openid + '\'' +
                '}';
    }
}
