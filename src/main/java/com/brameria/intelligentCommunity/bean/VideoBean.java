package com.brameria.intelligentCommunity.bean;

/**
 * Reply of uploadNoImgFile: the address of the uploaded file.
 */
public class VideoBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
