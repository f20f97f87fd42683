/*
 * Wraps one ad object. getAdInfo is null if the reply has no adInfo, so a caller needs to check it
 * before reading the image, link or keep time.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of advertisement: the splash ad.
 */
public class SplashBean {

    private AdInfoBean adInfo;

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
         * keepTime is an int, so a reply that leaves it out gives 0, and no unit is fixed by this
         * class.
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

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }
    }
}
