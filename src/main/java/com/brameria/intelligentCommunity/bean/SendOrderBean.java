/*
 * Holds the eight text values of one order card. All of them are Strings with no parsing or
 * checks, so time, price and status keep whatever text the sender put in, and unset ones stay
 * null.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * An order card as sent in a chat message's "info" attribute.
 */
public class SendOrderBean {
    /**
     * orderid and ordernum are two separate values, and nothing here ties one to the other.
     */
    private String orderid;
    private String ordernum;
    private String img;
    private String time;
    private String title;
    private String price;
    /**
     * status is text here, unlike WithDrawCashBean, where the status is an int.
     */
    private String status;
    /**
     * Detail address for the order, carried as given.
     */
    private String orderdetailLinkUrl;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderdetailLinkUrl() {
        return orderdetailLinkUrl;
    }

    public void setOrderdetailLinkUrl(String orderdetailLinkUrl) {
        this.orderdetailLinkUrl = orderdetailLinkUrl;
    }
}
