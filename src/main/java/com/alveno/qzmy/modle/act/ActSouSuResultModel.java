/*
 * Holds one search row as title and img strings, an int type, an int post_id and a link_url
 * string.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class ActSouSuResultModel implements Serializable {
    private String title;
    private String img;
    /**
     * This class does not define what the values of type mean; it starts at 0 until set.
     */
    private int type;
    /**
     * Both post_id and link_url are kept; which one a caller uses is not decided here.
     */
    private int post_id;
    private String link_url;

    public ActSouSuResultModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        // The text form leaves out title and img.
        return "ActSouSuResultModel{" +
                "type=" + type +
                ", post_id=" + post_id +
                ", link_url='" + link_url + '\'' +
                '}';
    }
}
