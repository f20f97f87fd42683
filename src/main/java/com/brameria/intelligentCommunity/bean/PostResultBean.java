package com.brameria.intelligentCommunity.bean;

/**
 * EventBus message the post editor sends when it ends: type "add" or "edit", data "success",
 * "fail" or "cancel".
 */
public class PostResultBean {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
