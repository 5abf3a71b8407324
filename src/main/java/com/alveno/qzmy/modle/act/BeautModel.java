/*
 * Holds beaut_id, name, head_img and fuwu_num for one entry, with getters, setters and a toString
 * that prints all four.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class BeautModel implements Serializable {
    /**
     * beaut_id defaults to 0 when it is never set.
     */
    private int beaut_id;

    public int getBeaut_id() {
        return beaut_id;
    }

    public void setBeaut_id(int beaut_id) {
        this.beaut_id = beaut_id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String head_img;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * fuwu_num is an int that defaults to 0. An entry whose count was never set looks the same as
     * one with a count of 0.
     */
    private int fuwu_num;

    public int getFuwu_num() {
        return fuwu_num;
    }

    public void setFuwu_num(int fuwu_num) {
        this.fuwu_num = fuwu_num;
    }

    @Override
    public String toString() {
        return "BeautModel{" +
                "beaut_id=" + beaut_id +
                ", name='" + name + '\'' +
                ", head_img='" + head_img + '\'' +
                ", fuwu_num=" + fuwu_num +
                '}';
    }
}
