/*
 * Holds one ActUrlModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActUrlModel;

public class UrlModel extends BaseModel {
    /**
     * Defaults to an empty ActUrlModel, not null.
     */
    private ActUrlModel data = new ActUrlModel();

    public ActUrlModel getData() {
        return data;
    }

    public void setData(ActUrlModel data) {
        this.data = data;
    }
}
