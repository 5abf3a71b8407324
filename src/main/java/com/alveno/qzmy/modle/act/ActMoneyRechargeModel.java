/*
 * Pairs a store, given by id and name, with a money amount held as a String.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 门店余额充值
 */
public class ActMoneyRechargeModel implements Serializable {
    private String stores_name;
    /**
     * money is a String, so any addition, such as a balance plus a top-up, needs parsing by the
     * caller; the setter accepts any text.
     */
    private String money;
    /**
     * Starts at 0 until set.
     */
    private int stores_id;

    public ActMoneyRechargeModel() {
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStores_id() {
        return stores_id;
    }

    public void setStores_id(int stores_id) {
        this.stores_id = stores_id;
    }

    @Override
    public String toString() {
        return "ActMoneyRechargeModel{" +
                "stores_name='" + stores_name + '\'' +
                ", money='" + money + '\'' +
                ", stores_id=" + stores_id +
                '}';
    }
}
