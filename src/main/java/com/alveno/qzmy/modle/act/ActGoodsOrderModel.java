/*
 * Holds one goods order: order and group numbers, the paid amount, quantity, a state code, a
 * purchase type, product name and image, an after-sales deadline, courier details and a list of
 * image entries. It is a Serializable bean; each value goes through a plain getter and setter, and
 * toString prints all twelve fields.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

/*
 * 商品订单
 * */
public class ActGoodsOrderModel implements Serializable {
    private String order_no;//订单编号
    private String tuan_no;//团单编号
    /**
     * The paid amount is text, so no rounding or currency handling happens here; parse it before
     * comparing or summing.
     */
    private String pay_price;//支付金额
    /**
     * Defaults to 0, and the setter accepts any int, including 0 or negatives.
     */
    private int buy_num;//购买数量
    /**
     * An int code defaulting to 0; this class defines no named values for it.
     */
    private int state;//订单状态
    /**
     * A String, unlike the int state, so its values can only be compared as text.
     */
    private String buy_type;
    private String goods_name;//商品名称
    private String goods_img;//商品图片
    /**
     * A plain string; nothing here checks whether the deadline has passed.
     */
    private String finish_time;//售后到期时间
    private String kuaidi;//快递公司
    private String kuaidi_no;//快递单号
    /**
     * Starts null and is separate from the single goods_img string; the setter keeps the caller's
     * list reference.
     */
    private List<Models> good_imgs;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTuan_no() {
        return tuan_no;
    }

    public void setTuan_no(String tuan_no) {
        this.tuan_no = tuan_no;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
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

    public List<Models> getGood_imgs() {
        return good_imgs;
    }

    public void setGood_imgs(List<Models> good_imgs) {
        this.good_imgs = good_imgs;
    }

    /**
     * Example: a fresh instance prints buy_num=0, state=0 and good_imgs=null, with every string as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ActGoodsOrderModel{" +
                "order_no='" + order_no + '\'' +
                ", tuan_no='" + tuan_no + '\'' +
                ", pay_price='" + pay_price + '\'' +
                ", buy_num=" + buy_num +
                ", state=" + state +
                ", buy_type='" + buy_type + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", finish_time='" + finish_time + '\'' +
                ", kuaidi='" + kuaidi + '\'' +
                ", kuaidi_no='" + kuaidi_no + '\'' +
                ", good_imgs=" + good_imgs +
                '}';
    }
}
