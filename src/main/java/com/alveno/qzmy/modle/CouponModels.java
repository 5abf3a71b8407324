/*
 * Reply for the user's cards and coupons: the shared envelope, plus a list of ActCouponModel
 * entries in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActCouponModel;
import java.util.List;

/**
 * 卡券 /My/user_cardlist
 */
public class CouponModels extends BaseModel {
    private List<ActCouponModel> data;

    public CouponModels() {
    }

    public List<ActCouponModel> getData() {
        return data;
    }

    public void setData(List<ActCouponModel> data) {
        this.data = data;
    }
}
