package com.easemob.chatuidemo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Chat helper of the older screens.
 */
public class DemoHXSDKHelper {
    private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

    public static DemoHXSDKHelper getInstance() {
        return instance;
    }

    /** Logs the chat account out; the callback may be null. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
