/*
 * Start page reply: the shared status and info, plus one ActInitModel in data, null until set.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActInitModel;

/**
 * 启动页 /Login/start_page
 */
public class InitModel extends BaseModel {
    private ActInitModel data;

    public InitModel() {
    }

    public ActInitModel getData() {
        return data;
    }

    public void setData(ActInitModel data) {
        this.data = data;
    }
}
