package com.brameria.intelligentCommunity.bean;

/**
 * Reply of checkUserIdentity: the phone of the user.
 */
public class UserPhoneBean {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
