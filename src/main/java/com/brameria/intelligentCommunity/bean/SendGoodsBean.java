/*
 * Holds the five text values of one goods card. Every field is a String, including pid and price,
 * so whatever text was put in is kept as is. Fields that are never set stay null.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * A goods card as sent in a chat message's "info" attribute.
 */
public class SendGoodsBean {
    /**
     * pid is text here, while STBean.ProductListBean holds it as an int.
     */
    private String pid;
    private String img;
    private String title;
    private String price;
    /**
     * Address opened for the product's detail, carried as given with nothing here building or
     * checking it.
     */
    private String productdetailLinkUrl;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getProductdetailLinkUrl() {
        return productdetailLinkUrl;
    }

    public void setProductdetailLinkUrl(String productdetailLinkUrl) {
        this.productdetailLinkUrl = productdetailLinkUrl;
    }
}
