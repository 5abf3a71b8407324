/*
 * Extends BaseModel and adds a single data field holding a UserModel. The field is null until
 * setData is called.
 */
package com.alveno.qzmy.modle.act;

import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.UserModel;

//用户
public class Act_UserModel extends BaseModel{
    private UserModel data = null;

    public UserModel getData() {
        return data;
    }

    public void setData(UserModel data) {
        this.data = data;
    }
}
