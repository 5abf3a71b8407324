/*
 * Describes a card offer tied to a store and an item: ids, a name, a type code, price text,
 * images, a validity window, timestamps, and several integer counters and flags. Fields are set
 * and read one by one with no validation and no derived values; prices and times are strings and
 * flags are raw ints. The list of Models entries is the only nested collection, and it starts
 * null.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

public class ActCardModel implements Serializable {
    private String stores_name;
    /**
     * id, stores_id and item_id are separate primitive ints defaulting to 0; nothing here checks
     * that they refer to existing records.
     */
    private int id;
    private int stores_id;
    private int item_id;
    private String card_name;
    /**
     * An int code with no constants defined in this class.
     */
    private int card_type;
    /**
     * price and touch_amount are both text, so comparing them means the caller has to parse them
     * first.
     */
    private String price;
    private String card_d;
    private String card_img;
    /**
     * Not initialised, so getCard_lunimg returns null until a list is set; the setter stores the
     * given reference, so later changes to that list show through this object.
     */
    private List<Models> card_lunimg;
    /**
     * start_time and end_time are plain strings; nothing parses them or enforces that the start
     * comes before the end.
     */
    private String start_time;
    private String end_time;
    private String create_time;
    private String update_time;
    /**
     * linknum and sale_num are counters with no lower bound checked by their setters.
     */
    private int linknum;
    /**
     * is_delete and is_ok are ints rather than booleans, so any int value can be stored and this
     * class gives none of them a meaning.
     */
    private int is_delete;
    private int sale_num;
    private String touch_amount;
    private int is_ok;

    public int getIs_ok() {
        return is_ok;
    }

    public void setIs_ok(int is_ok) {
        this.is_ok = is_ok;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCard_d() {
        return card_d;
    }

    public void setCard_d(String card_d) {
        this.card_d = card_d;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public List<Models> getCard_lunimg() {
        return card_lunimg;
    }

    public void setCard_lunimg(List<Models> card_lunimg) {
        this.card_lunimg = card_lunimg;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public int getLinknum() {
        return linknum;
    }

    public void setLinknum(int linknum) {
        this.linknum = linknum;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public String getTouch_amount() {
        return touch_amount;
    }

    public void setTouch_amount(String touch_amount) {
        this.touch_amount = touch_amount;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    /**
     * card_lunimg is printed through the list's toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "ActCardModel{" +
                "id=" + id +
                ", stores_id=" + stores_id +
                ", item_id=" + item_id +
                ", card_name='" + card_name + '\'' +
                ", card_type=" + card_type +
                ", price='" + price + '\'' +
                ", card_d='" + card_d + '\'' +
                ", card_img='" + card_img + '\'' +
                ", card_lunimg=" + card_lunimg +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", linknum=" + linknum +
                ", is_delete=" + is_delete +
                ", sale_num=" + sale_num +
                ", touch_amount='" + touch_amount + '\'' +
                '}';
    }
}
