/*
 * Holds the platform's setup reply: API domain, main colour, platform code and H5 user address as
 * strings, plus a nested ad record with image, link and how long it stays. Every value is stored
 * as given, and nothing here checks that the domain or address is well formed or that the colour
 * parses.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of queryInitPlatInfo: the platform's API domain, colour, H5 address and the splash ad.
 */
public class QueryPlatBean {

    private String apiDomain;
    /**
     * A string; turning it into a colour value is left to the caller and can fail on bad text.
     */
    private String mainColor;
    private String platCode;
    private String wapUserUrl;
    /**
     * Null until set, so code reading the ad must check it first.
     */
    private AdInfoBean adInfo;

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getWapUserUrl() {
        return wapUserUrl;
    }

    public void setWapUserUrl(String wapUserUrl) {
        this.wapUserUrl = wapUserUrl;
    }

    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public static class AdInfoBean {
        private String img;
        private String linkUrl;
        /**
         * Seconds the ad stays.
         */
        private int keepTime;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getKeepTime() {
            return keepTime;
        }

        /**
         * Takes any int, zero or negative included; converting 3 seconds for a millisecond timer
         * gives 3000.
         */
        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }
    }
}
