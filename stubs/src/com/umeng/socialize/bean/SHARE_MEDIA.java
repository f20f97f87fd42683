package com.umeng.socialize.bean;

import java.util.Locale;

/** Plain stand-in for Umeng share: the platforms the app names. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA;

    /** The platform's name in lower case, e.g. "weixin". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
