package com.brameria.intelligentCommunity.bean;

/**
 * Reply of getImagesUrl: the addresses of the uploaded files.
 */
public class ImgUrlBean {

    private String imgsUrl;

    public String getImgsUrl() {
        return imgsUrl;
    }

    public void setImgsUrl(String imgsUrl) {
        this.imgsUrl = imgsUrl;
    }
}
