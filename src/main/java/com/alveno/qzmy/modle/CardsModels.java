/*
 * Card list reply: status and info from BaseModel, plus a list of CardModel entries in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.CardModel;
import java.util.List;

/**
 * 卡列表
 */
public class CardsModels extends BaseModel {
    private List<CardModel> data;

    public CardsModels() {
    }

    public List<CardModel> getData() {
        return data;
    }

    public void setData(List<CardModel> data) {
        this.data = data;
    }
}
