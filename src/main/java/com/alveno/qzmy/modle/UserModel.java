/*
 * Keeps a signed-in user's identity as a numeric id and a token string, and is Serializable so it
 * can be written out and read back.
 */
package com.alveno.qzmy.modle;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserModel implements Serializable {
    /**
     * Defaults to 0, and user_token to null, until the setters run.
     */
    private int user_id;
    private String user_token;

    public UserModel() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "user_id=" + user_id +
                ", user_token='" + user_token + '\'' +
                '}';
    }
}
