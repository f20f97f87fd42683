package com.brameria.intelligentCommunity.bean;

/**
 * Reply of isSetPass: whether a pay password is set (1).
 */
public class PassBean {

    private int isPass;

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }
}
