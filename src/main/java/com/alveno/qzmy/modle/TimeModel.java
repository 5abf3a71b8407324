/*
 * Holds a list of ActTimeModel entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActTimeModel;

import java.util.ArrayList;
import java.util.List;

public class TimeModel extends BaseModel {

    /**
     * Defaults to an empty ArrayList, so an unset model yields zero entries instead of null.
     */
    private List<ActTimeModel> data = new ArrayList<>();

    public List<ActTimeModel> getData() {
        return data;
    }

    public void setData(List<ActTimeModel> data) {
        this.data = data;
    }

}
