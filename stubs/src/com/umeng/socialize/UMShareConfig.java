package com.umeng.socialize;

/** Plain stand-in for Umeng share: sign-in settings; nothing here signs anyone in. */
public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
