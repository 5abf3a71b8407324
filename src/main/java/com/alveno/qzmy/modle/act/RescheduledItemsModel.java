/*
 * Holds num, user_projectid and project_name for one entry, each with a getter and setter.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class RescheduledItemsModel implements Serializable {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int user_projectid;

    public int getUser_projectid() {
        return user_projectid;
    }

    public void setUser_projectid(int user_projectid) {
        this.user_projectid = user_projectid;
    }

    private String project_name;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    @Override
    public String toString() {
        // The text shows user_projectid and project_name but not num. For num 3, user_projectid 12
        // and project_name null, it prints RescheduledItemsModel{user_projectid=12,
        // project_name='null'}.
        return "RescheduledItemsModel{" +
                "user_projectid=" + user_projectid +
                ", project_name='" + project_name + '\'' +
                '}';
    }
}
