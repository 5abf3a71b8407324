/*
 * Holds one list entry with an id, name, source, view count, image, creation time, a content type
 * code and a link. It is a Serializable bean with independent getters and setters and a toString
 * that prints all eight fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActPraiseModel implements Serializable{
    private int praise_id;
    private String praise_name;
    private String source;
    /**
     * An int counter that defaults to 0; the setter does not reject negatives.
     */
    private int look_num;
    private String praise_img;
    private String create_time;
    /**
     * A raw int defaulting to 0, with no named values here; setting it does not change how
     * link_url or any other field is stored.
     */
    private int content_type;
    /**
     * Kept as given; no URL parsing or check happens in this class.
     */
    private String link_url;

    public int getPraise_id() {
        return praise_id;
    }

    public void setPraise_id(int praise_id) {
        this.praise_id = praise_id;
    }

    public String getPraise_name() {
        return praise_name;
    }

    public void setPraise_name(String praise_name) {
        this.praise_name = praise_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLook_num() {
        return look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }

    public String getPraise_img() {
        return praise_img;
    }

    public void setPraise_img(String praise_img) {
        this.praise_img = praise_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * Ints print bare and strings in single quotes, so praise_id=0 and praise_name='null' mark a
     * fresh instance.
     */
    @Override
    public String toString() {
        return "ActPraiseModel{" +
                "praise_id=" + praise_id +
                ", praise_name='" + praise_name + '\'' +
                ", source='" + source + '\'' +
                ", look_num=" + look_num +
                ", praise_img='" + praise_img + '\'' +
                ", create_time='" + create_time + '\'' +
                ", content_type=" + content_type +
                ", link_url='" + link_url + '\'' +
                '}';
    }
}
