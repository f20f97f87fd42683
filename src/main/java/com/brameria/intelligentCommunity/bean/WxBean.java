package com.brameria.intelligentCommunity.bean;

/**
 * EventBus message with the WeChat user a WeChat authorization returned (unionid, nickname,
 * headimgurl of WeChat's user-info reply).
 */
public class WxBean {

    private String unionid;
    private String nickName;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
