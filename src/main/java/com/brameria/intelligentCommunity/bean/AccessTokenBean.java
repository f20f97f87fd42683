/*
 * Holds the two token strings of a refresh reply with plain getters and setters and no checks; a
 * field that is never set stays null.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of refreshToken: the new access token.
 */
public class AccessTokenBean {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
