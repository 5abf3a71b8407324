/*
 * Describes one draw entry: three integer ids or codes and four strings for name, time, image and
 * content. It is a Serializable bean with plain getters and setters and a toString that prints all
 * seven fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActInactiveModel implements Serializable {
    /**
     * draw_id, jx_id and type are primitive ints, so an entry that was never filled in reports 0
     * for each.
     */
    private int draw_id;
    private int jx_id;
    /**
     * A raw int; this class defines no named values for it.
     */
    private int type;
    private String draw_name;
    /**
     * Stored as text and never parsed here.
     */
    private String draw_time;
    private String draw_img;
    private String draw_content;

    public int getDraw_id() {
        return draw_id;
    }

    public void setDraw_id(int draw_id) {
        this.draw_id = draw_id;
    }

    public int getJx_id() {
        return jx_id;
    }

    public void setJx_id(int jx_id) {
        this.jx_id = jx_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDraw_name() {
        return draw_name;
    }

    public void setDraw_name(String draw_name) {
        this.draw_name = draw_name;
    }

    public String getDraw_time() {
        return draw_time;
    }

    public void setDraw_time(String draw_time) {
        this.draw_time = draw_time;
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

    /**
     * Example: an instance with draw_id 5 and nothing else set prints draw_id=5, jx_id=0, type=0,
     * followed by 'null' for each string.
     */
    @Override
    public String toString() {
        return "ActInactiveModel{" +
                "draw_id=" + draw_id +
                ", jx_id=" + jx_id +
                ", type=" + type +
                ", draw_name='" + draw_name + '\'' +
                ", draw_time='" + draw_time + '\'' +
                ", draw_img='" + draw_img + '\'' +
                ", draw_content='" + draw_content + '\'' +
                '}';
    }
}
