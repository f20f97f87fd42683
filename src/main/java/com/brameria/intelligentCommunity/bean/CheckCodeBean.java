package com.brameria.intelligentCommunity.bean;

/**
 * Reply of checkCode: the request number of a checked SMS code.
 */
public class CheckCodeBean {

    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
