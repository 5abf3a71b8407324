/*
 * Carries one user's profile and account figures as a Serializable bean: identity, avatar and
 * contact strings, a money value kept as text, and three integer counters. Each field is set and
 * read on its own through a getter and setter, nothing checks formats or ranges, and toString
 * prints all eleven fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActAdminModel implements Serializable {
    /**
     * A primitive int, so an unset id reads as 0 rather than null, and callers cannot tell a
     * missing id from a real 0.
     */
    private int user_id;
    private String head_img;
    private String user_nicename;
    /**
     * Kept as a String, so no arithmetic or rounding happens here; any parsing to a number is up
     * to the caller and may throw on malformed text.
     */
    private String money;
    /**
     * This counter and the two below it default to 0 when never set, and their setters accept any
     * int, negatives included.
     */
    private int diyong_num;
    private int tiyan_num;
    private int huiyuan_num;
    private String mobile;
    private String name;
    /**
     * Free text; no date parsing or format check happens in this class.
     */
    private String birthday;
    private String user_email;//邮箱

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

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getDiyong_num() {
        return diyong_num;
    }

    public void setDiyong_num(int diyong_num) {
        this.diyong_num = diyong_num;
    }

    public int getTiyan_num() {
        return tiyan_num;
    }

    public void setTiyan_num(int tiyan_num) {
        this.tiyan_num = tiyan_num;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public int getHuiyuan_num() {
        return huiyuan_num;
    }

    public void setHuiyuan_num(int huiyuan_num) {
        this.huiyuan_num = huiyuan_num;
    }

    /**
     * Strings print in single quotes and ints bare, so a fresh instance shows user_id=0,
     * head_img='null' and so on; mobile and user_email are included, so logging this writes
     * contact details.
     */
    @Override
    public String toString() {
        return "ActAdminModel{" +
                "user_id=" + user_id +
                ", head_img='" + head_img + '\'' +
                ", user_nicename='" + user_nicename + '\'' +
                ", money='" + money + '\'' +
                ", diyong_num=" + diyong_num +
                ", tiyan_num=" + tiyan_num +
                ", huiyuan_num=" + huiyuan_num +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", birthday='" + birthday + '\'' +
                ", user_email='" + user_email + '\'' +
                '}';
    }
}
