/*
 * Holds a list of ActMessageModel entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageModel extends BaseModel {
    /**
     * Defaults to an empty ArrayList; setData swaps in the given list reference, including null.
     */
    private List<ActMessageModel> data = new ArrayList<>();

    public List<ActMessageModel> getData() {
        return data;
    }

    public void setData(List<ActMessageModel> data) {
        this.data = data;
    }
}
