/*
 * Serializable pair of an image string and a name string for one entry in a home-page section,
 * both null until set and stored without any checks; toString shows both fields quoted.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 首页美丽智慧
 */
public class PraiseModel implements Serializable {
    private String praise_img;
    private String praise_name;

    public PraiseModel() {
    }

    public String getPraise_img() {
        return praise_img;
    }

    public void setPraise_img(String praise_img) {
        this.praise_img = praise_img;
    }

    public String getPraise_name() {
        return praise_name;
    }

    public void setPraise_name(String praise_name) {
        this.praise_name = praise_name;
    }

    @Override
    public String toString() {
        return "PraiseModel{" +
                "praise_img='" + praise_img + '\'' +
                ", praise_name='" + praise_name + '\'' +
                '}';
    }
}
