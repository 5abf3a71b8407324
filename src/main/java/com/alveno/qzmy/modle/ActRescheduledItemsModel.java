/*
 * Holds one RescheduledItemModel as the data payload of a BaseModel subclass.
 */
package com.alveno.qzmy.modle;

/**
 * 改期
 */
public class ActRescheduledItemsModel extends BaseModel {
    /**
     * Explicitly null, so getData returns null before setData is called.
     */
    private RescheduledItemModel data = null;

    public RescheduledItemModel getData() {
        return data;
    }

    public void setData(RescheduledItemModel data) {
        this.data = data;
    }
}
