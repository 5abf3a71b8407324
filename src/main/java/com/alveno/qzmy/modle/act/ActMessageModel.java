/*
 * Holds one message as an int id with title, create_time and notice strings, and prints all four
 * in its text form.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 消息
 */
public class ActMessageModel implements Serializable {
    /**
     * Starts at 0 until set.
     */
    private int id;
    private String title;
    /**
     * create_time is a String, so sorting messages by time needs parsing first. A plain string
     * comparison orders them correctly only if every value uses the same fixed-width format.
     */
    private String create_time;
    private String notice;

    public ActMessageModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "ActMessageModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", create_time='" + create_time + '\'' +
                ", notice='" + notice + '\'' +
                '}';
    }
}
