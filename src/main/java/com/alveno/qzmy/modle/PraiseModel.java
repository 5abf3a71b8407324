/*
 * Reply for the article list: status and info from BaseModel, plus a list of ActPraiseModel
 * entries in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActPraiseModel;
import java.util.List;

/**
 * 美丽智慧 /Enjoy/wisdom
 */
public class PraiseModel extends BaseModel {
    private List<ActPraiseModel> data;

    public PraiseModel() {
    }

    public List<ActPraiseModel> getData() {
        return data;
    }

    public void setData(List<ActPraiseModel> data) {
        this.data = data;
    }
}
