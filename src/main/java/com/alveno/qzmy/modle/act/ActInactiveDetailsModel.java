/*
 * Holds the name, image and content strings of one draw entry, with plain accessors and a text
 * form that prints all three.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 奖品详情
 */
public class ActInactiveDetailsModel implements Serializable {
    private String draw_name;
    private String draw_img;
    /**
     * draw_content is kept as one string, as given; this class does not split or render it.
     */
    private String draw_content;

    public ActInactiveDetailsModel() {
    }

    public String getDraw_name() {
        return draw_name;
    }

    public void setDraw_name(String draw_name) {
        this.draw_name = draw_name;
    }

    public String getDraw_img() {
        return draw_img;
    }

    public void setDraw_img(String draw_img) {
        this.draw_img = draw_img;
    }

    public String getDraw_content() {
        return draw_content;
    }

    public void setDraw_content(String draw_content) {
        this.draw_content = draw_content;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside its quotes, for example draw_name='null'.
        return "ActInactiveDetailsModel{" +
                "draw_name='" + draw_name + '\'' +
                ", draw_img='" + draw_img + '\'' +
                ", draw_content='" + draw_content + '\'' +
                '}';
    }
}
