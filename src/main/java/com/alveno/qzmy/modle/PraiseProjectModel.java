/*
 * Reply for one article's detail: the shared envelope, plus a single ActPraiseProjectModel held in
 * data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActPraiseProjectModel;

/**
 * 美丽智慧详情 /Enjoy/wisdom_d
 */
public class PraiseProjectModel extends BaseModel {
    private ActPraiseProjectModel data;

    public PraiseProjectModel() {
    }

    public ActPraiseProjectModel getData() {
        return data;
    }

    public void setData(ActPraiseProjectModel data) {
        this.data = data;
    }
}
