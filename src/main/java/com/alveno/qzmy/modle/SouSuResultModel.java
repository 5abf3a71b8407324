/*
 * Holds a search result as a count plus a list of ActSouSuResultModel rows, and implements
 * Serializable directly instead of extending BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActSouSuResultModel;
import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果: count and rows
 */
public class SouSuResultModel implements Serializable {
    /**
     * count is set separately from data, so it need not equal data.size(); it stays 0 until set.
     */
    private int count;
    private List<ActSouSuResultModel> data;

    public SouSuResultModel() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ActSouSuResultModel> getData() {
        return data;
    }

    public void setData(List<ActSouSuResultModel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SouSuResultModel{" +
                "count=" + count +
                ", data=" + data +
                '}';
    }
}
