/*
 * Common reply envelope: an integer status, which callers compare with 200 to detect success, and
 * an info message. It is Serializable, and toString prints both fields.
 */
package com.alveno.qzmy.modle;

import java.io.Serializable;

/**
 * {status, info} of every reply; subclasses add their own data.
 */
public class BaseModel implements Serializable {
    private int status;
    private String info;

    public BaseModel() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "status=" + status +
                ", info='" + info + '\'' +
                '}';
    }
}
