/*
 * Wraps a single start_img string in a Serializable bean whose toString quotes it, giving
 * start_img='null' when unset.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActInitModel implements Serializable {
    private String start_img;

    public String getStart_img() {
        return start_img;
    }

    public void setStart_img(String start_img) {
        this.start_img = start_img;
    }

    @Override
    public String toString() {
        return "ActInitModel{" +
                "start_img='" + start_img + '\'' +
                '}';
    }
}
