/*
 * Serializable wrapper around a single image string, null until setImg is called; toString prints
 * it quoted.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 图片
 */
public class Models implements Serializable {
    private String img;

    public Models() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "Models{" +
                "img='" + img + '\'' +
                '}';
    }
}
