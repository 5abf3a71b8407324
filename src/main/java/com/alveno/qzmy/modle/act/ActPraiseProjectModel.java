/*
 * Holds one entry's details: id, name, source, image, view count, body content, link and two
 * timestamps. It is a Serializable bean whose fields are read and written one at a time, and
 * toString prints all nine.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActPraiseProjectModel implements Serializable{
    /**
     * Defaults to 0 when never set.
     */
    private int praise_id;
    private String praise_name;
    private String source;
    private String praise_img;
    /**
     * Accepts any int through its setter, and there is no increment method, so callers must set
     * the full value.
     */
    private int look_num;
    /**
     * An unbounded string that toString includes in full, so a long body makes a long log line.
     */
    private String content;
    private String link_url;
    /**
     * create_time and update_time are separate strings, and nothing enforces an order between
     * them.
     */
    private String create_time;
    private String update_time;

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

    public String getPraise_img() {
        return praise_img;
    }

    public void setPraise_img(String praise_img) {
        this.praise_img = praise_img;
    }

    public int getLook_num() {
        return look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Example: with praise_id 3 and content "abc" set, the output begins praise_id=3,
     * praise_name='null' and later shows content='abc'.
     */
    @Override
    public String toString() {
        return "ActPraiseProjectModel{" +
                "praise_id=" + praise_id +
                ", praise_name='" + praise_name + '\'' +
                ", source='" + source + '\'' +
                ", praise_img='" + praise_img + '\'' +
                ", look_num=" + look_num +
                ", content='" + content + '\'' +
                ", link_url='" + link_url + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
