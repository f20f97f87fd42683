package com.brameria.intelligentCommunity.bean;

/**
 * Reply of quertwalletflag: whether the wallet is open (0 = not yet).
 */
public class QueryWalletFlagBean {

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
