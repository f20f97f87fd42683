package com.brameria.intelligentCommunity.bean;

/**
 * Reply of getPhoneBindInfo: the WeChat unionid and Weibo uid bound to a phone, empty when unbound.
 */
public class PhoneBindInfoBean {

    private String unionid;
    private String wbUid;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getWbUid() {
        return wbUid;
    }

    public void setWbUid(String wbUid) {
        this.wbUid = wbUid;
    }
}
