/*
 * Holds one logout flag; the accessors name the boolean property logout, and it defaults to false.
 */
package com.brameria.intelligentCommunity.bean;

public class WebViewBean {

    private boolean isLogout;

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
