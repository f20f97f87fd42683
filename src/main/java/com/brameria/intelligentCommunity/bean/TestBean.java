package com.brameria.intelligentCommunity.bean;

public class TestBean {

    int type;
    /**
     * The signed Alipay order of /alipay/mobilePay.do, handed to PayTask.
     */
    String orderInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
