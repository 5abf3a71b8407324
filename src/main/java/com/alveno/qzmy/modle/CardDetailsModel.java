/*
 * Card or voucher detail reply: the shared envelope, plus one ActCardModel in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActCardModel;

/**
 * 体验卡/抵用券详情
 */
public class CardDetailsModel extends BaseModel {
    private ActCardModel data;

    public ActCardModel getData() {
        return data;
    }

    public void setData(ActCardModel data) {
        this.data = data;
    }
}
