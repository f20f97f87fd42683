/*
 * Stores one msgAccount string with a getter and setter; it reads null until setMsgAccount is
 * called.
 */
package com.brameria.intelligentCommunity.bean;

public class SwitchUserBean {


    private String msgAccount;

    public String getMsgAccount() {
        return msgAccount;
    }

    public void setMsgAccount(String msgAccount) {
        this.msgAccount = msgAccount;
    }
}
