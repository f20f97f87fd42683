/*
 * Holds a platform's code and display name as two strings, with no checks on either.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of platCode.
 */
public class PlatBean {

    /**
     * Same two fields as QueryByPlatBean, but a separate type.
     */
    private String platCode;
    private String platName;

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }
}
