package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 拼团成员
 */
public class ActTuan_Order implements Serializable {
    private int user_id;
    private String head_img;
    private int user_type;

    public ActTuan_Order() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        return "ActTuan_Order{" +
                "user_id=" + user_id +
                ", head_img='" + head_img + '\'' +
                ", user_type=" + user_type +
                '}';
    }
}
