/*
 * Holds one ActBack_Order_InfoModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActBack_Order_InfoModel;

public class Back_Order_InfoModel extends BaseModel {
    /**
     * Null by default, so callers must check getData for null before using it.
     */
    private ActBack_Order_InfoModel data;

    public ActBack_Order_InfoModel getData() {
        return data;
    }

    public void setData(ActBack_Order_InfoModel data) {
        this.data = data;
    }
}
