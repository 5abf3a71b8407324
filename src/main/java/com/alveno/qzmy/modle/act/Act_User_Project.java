/*
 * Holds one project entry for a user: item and project names plus an int project_num and
 * project_id, all printed by its text form.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 会员项目
 */
public class Act_User_Project implements Serializable {
    private String item_name;
    private String project_name;
    /**
     * project_num starts at 0 and has no bound; the setter stores any int, negative values
     * included.
     */
    private int project_num;
    /**
     * project_id starts at 0 until set, so an unset id cannot be told apart from a real id of 0.
     */
    private int project_id;

    public Act_User_Project() {
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public int getProject_num() {
        return project_num;
    }

    public void setProject_num(int project_num) {
        this.project_num = project_num;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    @Override
    public String toString() {
        return "Act_User_Project{" +
                "item_name='" + item_name + '\'' +
                ", project_name='" + project_name + '\'' +
                ", project_num=" + project_num +
                ", project_id=" + project_id +
                '}';
    }
}
