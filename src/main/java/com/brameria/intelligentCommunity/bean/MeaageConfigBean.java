package com.brameria.intelligentCommunity.bean;

/**
 * Reply of userMsgConfigList: one 0/1 flag per message type, keyed as setUserMsgConfig names them:
 * "jywl" trade and logistics, "tzxx" notices, "yhcx" promotions.
 */
public class MeaageConfigBean {

    private int jywl;
    private int tzxx;
    private int yhcx;

    public int getJywl() {
        return jywl;
    }

    public void setJywl(int jywl) {
        this.jywl = jywl;
    }

    public int getTzxx() {
        return tzxx;
    }

    public void setTzxx(int tzxx) {
        this.tzxx = tzxx;
    }

    public int getYhcx() {
        return yhcx;
    }

    public void setYhcx(int yhcx) {
        this.yhcx = yhcx;
    }
}
