/*
 * Holds one ActReturnOfGoodsModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActReturnOfGoodsModel;

public class ReturnOfGoodsModel extends BaseModel {
    /**
     * Null until setData assigns it.
     */
    private ActReturnOfGoodsModel data;

    public ActReturnOfGoodsModel getData() {
        return data;
    }

    public void setData(ActReturnOfGoodsModel data) {
        this.data = data;
    }
}
