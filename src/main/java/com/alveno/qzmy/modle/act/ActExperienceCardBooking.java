/*
 * Records one booking: store and project ids, a free-text remark, several name strings, the booked
 * and creation times, a booking id and two further ids. It is a Serializable bean with independent
 * getters and setters and no checks. ActExperienceProjectModel holds lists of it.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActExperienceCardBooking implements Serializable {
    private String remark;//预约备注
    private String beaut_name;//美容师名称
    /**
     * Stored as text; no date parsing or comparison with create_time happens here.
     */
    private String subscribe_time;//预约时间
    /**
     * stores_id and project_id default to 0, and nothing keeps them in step with the separate
     * stores_name and project_name strings.
     */
    private int stores_id;
    private int project_id;
    private String create_time;//创建时间
    private String stores_name;//店铺名称
    private String item_name;//项目名称
    private String project_name;
    /**
     * A primitive int, so an instance whose id was never set reports 0.
     */
    private int user_subscribeid;//预约id

    /**
     * This id and user_cardid below both default to 0 when absent, which a caller cannot tell
     * apart from a stored 0.
     */
    private int user_projectid;//适用体验卡预约
    private int user_cardid;//适用体验卡预约

    public int getUser_cardid() {
        return user_cardid;
    }

    public void setUser_cardid(int user_cardid) {
        this.user_cardid = user_cardid;
    }

    public int getUser_projectid() {
        return user_projectid;
    }

    public void setUser_projectid(int user_projectid) {
        this.user_projectid = user_projectid;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public int getUser_subscribeid() {
        return user_subscribeid;
    }

    public void setUser_subscribeid(int user_subscribeid) {
        this.user_subscribeid = user_subscribeid;
    }

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBeaut_name() {
        return beaut_name;
    }

    public void setBeaut_name(String beaut_name) {
        this.beaut_name = beaut_name;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    /**
     * Output starts with user_subscribeid, then stores_id, remark and the other fields through
     * project_name.
     */
    @Override
    public String toString() {
        return "ActExperienceCardBooking{" +
                "user_subscribeid=" + user_subscribeid +
                ", stores_id=" + stores_id +
                ", remark='" + remark + '\'' +
                ", beaut_name='" + beaut_name + '\'' +
                ", subscribe_time='" + subscribe_time + '\'' +
                ", project_id=" + project_id +
                ", create_time='" + create_time + '\'' +
                ", stores_name='" + stores_name + '\'' +
                ", item_name='" + item_name + '\'' +
                ", project_name='" + project_name + '\'' +
                '}';
    }
}
