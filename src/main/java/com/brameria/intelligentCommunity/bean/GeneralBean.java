package com.brameria.intelligentCommunity.bean;

/**
 * Reply of userWifiScreenConfigList: one 0/1 flag per switch, keyed as setWifiScreenConfig names
 * them ("wfbf", "jpts").
 */
public class GeneralBean {

    private int jpts;
    private int wfbf;

    public int getJpts() {
        return jpts;
    }

    public void setJpts(int jpts) {
        this.jpts = jpts;
    }

    public int getWfbf() {
        return wfbf;
    }

    public void setWfbf(int wfbf) {
        this.wfbf = wfbf;
    }

    @Override
    public String toString() {
        return "GeneralBean{jpts=" + jpts + ", wfbf=" + wfbf + "}";
    }
}
