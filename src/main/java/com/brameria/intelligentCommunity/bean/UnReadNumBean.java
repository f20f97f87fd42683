/*
 * Holds an unread count as a String, so callers must parse it before arithmetic.
 */
package com.brameria.intelligentCommunity.bean;

public class UnReadNumBean {

    private String unReadNum;

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }
}
