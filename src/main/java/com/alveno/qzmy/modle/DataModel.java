/*
 * Plain holder, not a BaseModel subclass, that pairs a list of IndexModel entries with a list of
 * PraiseModel entries.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.IndexModel;

import java.util.List;

public class DataModel {
    /**
     * Both lists start null; the getters return the stored reference, so changes made to a
     * returned list show up here.
     */
    private List<IndexModel> source_data = null;
    private List<com.alveno.qzmy.modle.act.PraiseModel> praise_data = null;

    public List<IndexModel> getSource_data() {
        return source_data;
    }

    public void setSource_data(List<IndexModel> source_data) {
        this.source_data = source_data;
    }

    public List<com.alveno.qzmy.modle.act.PraiseModel> getPraise_data() {
        return praise_data;
    }

    public void setPraise_data(List<com.alveno.qzmy.modle.act.PraiseModel> praise_data) {
        this.praise_data = praise_data;
    }

    /**
     * Relies on each list's own toString and prints "null" for a list that was never set.
     */
    @Override
    public String toString() {
        return "DataModel{" +
                "source_data=" + source_data +
                ", praise_data=" + praise_data +
                '}';
    }
}
