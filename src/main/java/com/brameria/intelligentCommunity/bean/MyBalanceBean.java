/*
 * Holds the balance as a string and the real-name state as an int.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of balanceData: the wallet balance.
 */
public class MyBalanceBean {

    private String money;
    /**
     * An integer code; its values are not defined in this class.
     */
    private int realNameAuth;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }
}
