/*
 * Wraps one Act_User_Project_Models object as data beside BaseModel; the reference is stored and
 * returned as given and is null until set.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.Act_User_Project_Models;

/**
 * 门店会员卡详情 /My/stores_user_d
 */
public class User_Project_Model extends BaseModel {
    private Act_User_Project_Models data;

    public User_Project_Model() {
    }

    public Act_User_Project_Models getData() {
        return data;
    }

    public void setData(Act_User_Project_Models data) {
        this.data = data;
    }
}
