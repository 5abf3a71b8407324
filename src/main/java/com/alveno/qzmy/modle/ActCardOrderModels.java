/*
 * Reply for the card order step: BaseModel's status and info, plus a CardOrderModel in data, which
 * stays null until set.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.CardOrderModel;

/**
 * 卡下单 /Stores/card_buy_step1
 */
public class ActCardOrderModels extends BaseModel {
    private CardOrderModel data;

    public ActCardOrderModels() {
    }

    public CardOrderModel getData() {
        return data;
    }

    public void setData(CardOrderModel data) {
        this.data = data;
    }
}
