package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Entry point: the account logged in to chat and the chat, group and
 * translation managers. Logging in keeps the account the app gives (there is no IM server to check
 * the password against); logging out forgets it.
 */
public class EMClient {
    /** Error code: user name or password missing. */
    static final int INVALID_USER_NAME = 101;

    private static final EMClient instance = new EMClient();

    private volatile String currentUser;
    private volatile String currentUserNick;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMTranslationManager translationManager = new EMTranslationManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(INVALID_USER_NAME, "User name or password is empty");
            return;
        }
        currentUser = username;
        currentUserNick = null;
        chatManager.loadAllConversations();
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        currentUserNick = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The account logged in to chat, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Sets the nickname shown for the logged-in account; false when nobody is logged in. */
    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMTranslationManager translationManager() {
        return translationManager;
    }
}
