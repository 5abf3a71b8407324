/*
 * Describes one return or exchange request against an order: identifiers, type and state codes,
 * reason, amount, images, courier details, a return address, two timestamps and two contact
 * strings. All values pass through getters and setters with no validation; times and money stay as
 * strings, and the integer codes have no meaning defined inside this class. toString lists all
 * fifteen fields in declaration order.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/*
 * 退单（换单）详情
 * */
public class ActBack_Order_InfoModel implements Serializable {

    /**
     * back_no and order_no are independent strings; nothing here links or checks them against each
     * other.
     */
    private String back_no;    //退单号
    private String order_no;  //订单号
    /**
     * type and state are raw ints defaulting to 0, and the class defines no constants for their
     * values, so they must be interpreted where they are produced.
     */
    private int type;        //退单类型
    private String cause;    //退单原因
    /**
     * The amount is text, so "12.50" and "12.5" stay distinct and no numeric comparison is
     * possible without parsing.
     */
    private String back_money;  //退单金额
    private String remark;    //备注
    /**
     * A single string field; this class does not determine whether it holds one image reference or
     * several joined together.
     */
    private String back_img;  //退单图片
    private int state;         //退单状态
    private String kuaidi;    //快递类型
    private String kuaidi_no;   //快递单号
    private String back_address;   //退单寄货地址
    /**
     * Timestamps are kept as the strings received, and no ordering between create_time and
     * update_time is enforced.
     */
    private String create_time;   //退单时间
    private String update_time;  //退单状态更新时间
    /**
     * back_user and back_tell are plain strings with no checks, and they come last in toString.
     */
    private String back_user;
    private String back_tell;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
     * Example: a new instance prints type=0 and state=0, with every string field shown as 'null'.
     */
    @Override
    public String toString() {
        return "ActBack_Order_InfoModel{" +
                "back_no='" + back_no + '\'' +
                ", order_no='" + order_no + '\'' +
                ", type=" + type +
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
