package com.umeng.socialize;

/**
 * Plain stand-in for Umeng share: platform keys. They are accepted and not used, since this
 * stand-in talks to no platform.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setQQZone(String id, String key) {
    }
}
