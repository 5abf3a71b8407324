/*
 * Reply listing city names in data; the list starts empty, so getData returns null only if a parse
 * sets null.
 */
package com.alveno.qzmy.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * 有门店的城市 {status, info, data: [城市名]}
 */
public class CityModel extends BaseModel {
    private List<String> data = new ArrayList<>();

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
