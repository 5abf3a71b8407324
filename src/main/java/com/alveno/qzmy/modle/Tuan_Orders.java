/*
 * Holds a list of ActTuan_Orders entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActTuan_Orders;

import java.util.ArrayList;
import java.util.List;

public class Tuan_Orders extends BaseModel {
    /**
     * Starts as an empty ArrayList; setData replaces the reference, so passing null makes getData
     * return null.
     */
    private List<ActTuan_Orders> data = new ArrayList<>();

    public List<ActTuan_Orders> getData() {
        return data;
    }

    public void setData(List<ActTuan_Orders> data) {
        this.data = data;
    }
}
