package com.brameria.intelligentCommunity.bean;

public class TestBean {

    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
