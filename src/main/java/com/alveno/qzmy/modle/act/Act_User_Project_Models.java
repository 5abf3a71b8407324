/*
 * Holds one store-level entry: the user_storesid and stores_id ints, the stores_balance string and
 * a list of Act_User_Project entries. All four have getters and setters and appear in toString.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.List;

public class Act_User_Project_Models implements Serializable {
    private int user_storesid;

    public int getUser_storesid() {
        return user_storesid;
    }

    public void setUser_storesid(int user_storesid) {
        this.user_storesid = user_storesid;
    }

    /**
     * The balance is a string, so the class does no arithmetic on it. Callers must parse it before
     * adding or comparing.
     */
    private String stores_balance;

    public String getStores_balance() {
        return stores_balance;
    }

    public void setStores_balance(String stores_balance) {
        this.stores_balance = stores_balance;
    }

    private int stores_id;

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    /**
     * user_project is not initialised and stays null until setUser_project is called. Iterate over
     * it only after a null check.
     */
    private List<Act_User_Project> user_project;

    public List<Act_User_Project> getUser_project() {
        return user_project;
    }

    public void setUser_project(List<Act_User_Project> user_project) {
        this.user_project = user_project;
    }

    @Override
    public String toString() {
        return "Act_User_Project_Models{" +
                "user_storesid=" + user_storesid +
                ", stores_balance='" + stores_balance + '\'' +
                ", stores_id=" + stores_id +
                ", user_project=" + user_project +
                '}';
    }
}
