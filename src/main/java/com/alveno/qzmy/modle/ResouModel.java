/*
 * Holds a list of ActReSouModel entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActReSouModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class ResouModel extends BaseModel {

    /**
     * Starts as an empty ArrayList, so callers can iterate without a null check unless setData is
     * passed null.
     */
    private List<ActReSouModel> data = new ArrayList<>();

    public List<ActReSouModel> getData() {
        return data;
    }

    public void setData(List<ActReSouModel> data) {
        this.data = data;
    }
}
