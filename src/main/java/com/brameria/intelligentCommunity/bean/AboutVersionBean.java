package com.brameria.intelligentCommunity.bean;

/**
 * Reply of getVersion: the newest app version, where to download it and what it changes.
 */
public class AboutVersionBean {

    private String version;
    private String appUrl;
    private String upContent;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getUpContent() {
        return upContent;
    }

    public void setUpContent(String upContent) {
        this.upContent = upContent;
    }
}
