/*
 * Holds a list of ActAddressModel entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActAddressModel;

import java.util.List;

public class AddressModel extends BaseModel {
    /**
     * No default list, so getData returns null rather than an empty list until setData runs.
     */
    private List<ActAddressModel> data;

    public List<ActAddressModel> getData() {
        return data;
    }
    public void setData(List<ActAddressModel> data) {
        this.data = data;
    }
}
