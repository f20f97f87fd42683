package com.brameria.intelligentCommunity.easemob.common.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings, kept in the app's preferences: new-message sound and vibration, history from
 * the server (roaming), typing notices, the language messages are translated into, and the text
 * typed but not sent in each conversation.
 */
public class DemoModel {
    private static final String PREFS = "demo_model";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_MSG_ROAMING = "setting_msg_roaming";
    private static final String KEY_SHOW_MSG_TYPING = "setting_show_msg_typing";
    private static final String KEY_TARGET_LANGUAGE = "setting_target_language";
    private static final String KEY_UNSEND_PREFIX = "unsend_msg_";

    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setSettingMsgSound(boolean on) {
        preferences.edit().putBoolean(KEY_MSG_SOUND, on).apply();
    }

    public void setSettingMsgVibrate(boolean on) {
        preferences.edit().putBoolean(KEY_MSG_VIBRATE, on).apply();
    }

    /** Whether a chat loads its history from the server; off unless set. */
    public boolean isMsgRoaming() {
        return preferences.getBoolean(KEY_MSG_ROAMING, false);
    }

    /** Whether the other side is told that the user is typing; off unless set. */
    public boolean isShowMsgTyping() {
        return preferences.getBoolean(KEY_SHOW_MSG_TYPING, false);
    }

    /** Language code messages are translated into; Chinese unless set. */
    public String getTargetLanguage() {
        return preferences.getString(KEY_TARGET_LANGUAGE, "zh-Hans");
    }

    /** Keeps the unsent text of a conversation; an empty text forgets it. */
    public void saveUnSendMsg(String conversationId, String content) {
        if (content == null || content.isEmpty()) {
            preferences.edit().remove(KEY_UNSEND_PREFIX + conversationId).apply();
        } else {
            preferences.edit().putString(KEY_UNSEND_PREFIX + conversationId, content).apply();
        }
    }

    /** The unsent text of a conversation, or "" when there is none. */
    public String getUnSendMsg(String conversationId) {
        return preferences.getString(KEY_UNSEND_PREFIX + conversationId, "");
    }
}
