/*
 * The reply nests the platform values one level down, so readers go through getPlatInfo. That
 * getter returns null when the reply lacks platInfo.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of showNameDetail: the platform's display name and logo path.
 */
public class ShowNameBean {

    private PlatInfoBean platInfo;

    public PlatInfoBean getPlatInfo() {
        return platInfo;
    }

    public void setPlatInfo(PlatInfoBean platInfo) {
        this.platInfo = platInfo;
    }

    public static class PlatInfoBean {
        private String platName;
        /**
         * platLogo holds the logo path as sent, not a loaded image, and nothing here resolves it
         * to a full address.
         */
        private String platLogo;

        public String getPlatName() {
            return platName;
        }

        public void setPlatName(String platName) {
            this.platName = platName;
        }

        public String getPlatLogo() {
            return platLogo;
        }

        public void setPlatLogo(String platLogo) {
            this.platLogo = platLogo;
        }
    }
}
