/*
 * Holds a list of ActInactiveModel entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActInactiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子
 */
public class InactiveModel extends BaseModel {
    /**
     * Starts as an empty ArrayList, so an unset model yields a list of size zero, not null.
     */
    private List<ActInactiveModel> data = new ArrayList<>();

    public List<ActInactiveModel> getData() {
        return data;
    }

    public void setData(List<ActInactiveModel> data) {
        this.data = data;
    }
}
