package com.brameria.intelligentCommunity.bean;

/**
 * Reply of getBindInfo: the phone bound to a WeChat unionid or Weibo uid, empty when none is.
 */
public class BindInfoBean {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
