/*
 * Serializable data holder for one return-and-refund record, linking a refund number to its order
 * plus the courier, address and contact details for sending goods back. Every field has a plain
 * getter and setter that store and return values without checks, and toString prints them all for
 * debugging. All fields are String except state, which is int and reads 0 until set.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 *  退货退款订单详情
 */

public class SubmitOrderModel implements Serializable{
    private String back_no;//退款单号
    private String order_no;//订单号
    /**
     * type and cause are free text here; nothing restricts them to a fixed set of values.
     */
    private String type;//退款类型
    private String cause;//退款原因;
    /**
     * The amount stays as text, so summing or comparing refunds needs parsing by the caller, and a
     * value such as "12.50" is kept exactly as received.
     */
    private String back_money;//退款金额
    private String remark;//退款说明
    private String back_img;//退款凭证
    /**
     * Primitive int: a record whose state was never set reads as 0, which cannot be told apart
     * from an explicit state of 0.
     */
    private int state;//退款状态
    private String kuaidi;//收货快递公司
    private String kuaidi_no;//收货者快递单号
    private String back_address;//收货地址
    /**
     * Both timestamps are text; if they hold whole seconds, DateUtils.getDateToString turns them
     * into "yyyy-MM-dd HH:mm:ss".
     */
    private String create_time;//创建时间戳
    private String update_time;//更新时间戳
    private String back_user;//退货人
    private String back_tell;//退货电话

    public String getBack_no() {
        return back_no;
    }

    public void setBack_no(String back_no) {
        this.back_no = back_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getBack_money() {
        return back_money;
    }

    public void setBack_money(String back_money) {
        this.back_money = back_money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getKuaidi() {
        return kuaidi;
    }

    public void setKuaidi(String kuaidi) {
        this.kuaidi = kuaidi;
    }

    public String getKuaidi_no() {
        return kuaidi_no;
    }

    public void setKuaidi_no(String kuaidi_no) {
        this.kuaidi_no = kuaidi_no;
    }

    public String getBack_address() {
        return back_address;
    }

    public void setBack_address(String back_address) {
        this.back_address = back_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getBack_user() {
        return back_user;
    }

    public void setBack_user(String back_user) {
        this.back_user = back_user;
    }

    public String getBack_tell() {
        return back_tell;
    }

    public void setBack_tell(String back_tell) {
        this.back_tell = back_tell;
    }

    /**
     * Lists all fifteen fields in declaration order; Strings are quoted, state is not, and null
     * fields print as 'null'.
     */
    @Override
    public String toString() {
        return "SubmitOrderModel{" +
                "back_no='" + back_no + '\'' +
                ", order_no='" + order_no + '\'' +
                ", type='" + type + '\'' +
                ", cause='" + cause + '\'' +
                ", back_money='" + back_money + '\'' +
                ", remark='" + remark + '\'' +
                ", back_img='" + back_img + '\'' +
                ", state=" + state +
                ", kuaidi='" + kuaidi + '\'' +
                ", kuaidi_no='" + kuaidi_no + '\'' +
                ", back_address='" + back_address + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", back_user='" + back_user + '\'' +
                ", back_tell='" + back_tell + '\'' +
                '}';
    }
}
