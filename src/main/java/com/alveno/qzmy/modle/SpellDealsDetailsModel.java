/*
 * Holds one ActSpellDealsDetailsModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActSpellDealsDetailsModel;

public class SpellDealsDetailsModel extends BaseModel {
    /**
     * Null by default, so getData returns null until setData runs.
     */
    private ActSpellDealsDetailsModel data;

    public ActSpellDealsDetailsModel getData() {
        return data;
    }

    public void setData(ActSpellDealsDetailsModel data) {
        this.data = data;
    }
}
