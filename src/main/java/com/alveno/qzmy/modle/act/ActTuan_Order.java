package com.alveno.qzmy.modle.act;

/**
 * 拼团成员（参团列表 ActTuan_Orders.tuan_order 的元素），与拼团详情的 ActTuanOrderModel 同形
 */
public class ActTuan_Order extends ActTuanOrderModel {

    public ActTuan_Order() {
    }
}
