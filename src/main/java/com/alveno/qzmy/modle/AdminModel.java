/*
 * Reply for the personal page: the shared envelope, plus one ActAdminModel in data, null until
 * set.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActAdminModel;

/**
 * 我的 /My/my_indx
 */
public class AdminModel extends BaseModel {
    private ActAdminModel data;

    public AdminModel() {
    }

    public ActAdminModel getData() {
        return data;
    }

    public void setData(ActAdminModel data) {
        this.data = data;
    }
}
