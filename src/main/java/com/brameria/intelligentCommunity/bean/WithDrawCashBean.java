/*
 * Holds the withdrawal's order number as text and its status as an int, which reads as 0 when the
 * reply leaves it out.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of withdrawcash.
 */
public class WithDrawCashBean {

    private String orderNum;
    private int status;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
