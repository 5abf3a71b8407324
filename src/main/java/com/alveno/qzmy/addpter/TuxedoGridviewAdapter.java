/*
 * Reuses SpeltGridviewAdapter unchanged for lists of ActTuan_Order.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;

import com.alveno.qzmy.modle.act.ActTuan_Order;

import java.util.List;

/**
 * 参团列表里一个团的成员头像，团长带标记（同拼团详情的成员头像）
 */
public class TuxedoGridviewAdapter extends SpeltGridviewAdapter {

    public TuxedoGridviewAdapter(List<ActTuan_Order> listModel, Activity context) {
        super(listModel, context);
    }
}
