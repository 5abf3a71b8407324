/*
 * Extends BaseModel with a data field that starts as a new ActAlipayModel. getData therefore
 * returns non-null unless setData is given null.
 */
package com.alveno.qzmy.modle.act;

import com.alveno.qzmy.modle.BaseModel;

public class AliPayModel extends BaseModel {
   private ActAlipayModel data=new ActAlipayModel();

    public ActAlipayModel getData() {
        return data;
    }

    public void setData(ActAlipayModel data) {
        this.data = data;
    }
}
