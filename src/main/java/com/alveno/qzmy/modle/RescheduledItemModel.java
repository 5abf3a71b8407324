/*
 * Serializable holder that pairs a list of RescheduledItemsModel entries with a list of
 * ActCardItemModel entries; ActRescheduledItemsModel carries it as its data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActCardItemModel;
import com.alveno.qzmy.modle.act.RescheduledItemsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 改期
 */
public class RescheduledItemModel implements Serializable {
    /**
     * Both lists start null; for Java serialization to succeed, the stored list objects and every
     * element in them must also be serializable at runtime.
     */
    private List<RescheduledItemsModel> project_list;
    private List<ActCardItemModel> user_card;

    public List<RescheduledItemsModel> getProject_list() {
        return project_list;
    }

    public void setProject_list(List<RescheduledItemsModel> project_list) {
        this.project_list = project_list;
    }

    public List<ActCardItemModel> getUser_card() {
        return user_card;
    }

    public void setUser_card(List<ActCardItemModel> user_card) {
        this.user_card = user_card;
    }

    /**
     * Uses each list's own toString, so a list that was never set prints as "null".
     */
    @Override
    public String toString() {
        return "RescheduledItemModel{" +
                "project_list=" + project_list +
                ", user_card=" + user_card +
                '}';
    }
}
