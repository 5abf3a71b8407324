package com.alveno.qzmy;

/**
 * 抵用券详情：与体验卡详情同一页面，购买时 flag 为 "juan"（OrderActivity 的 stype 3）
 */
public class CouponsDetails extends CardDetails {

    @Override
    protected String flag() {
        return "juan";
    }

    @Override
    protected String title() {
        return "抵用券详情";
    }
}
