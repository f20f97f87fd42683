package com.hyphenate.easeui.modules.chat.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Told what happens in a chat layout: a message about to be sent, an extra action chosen, the
 * input text changing, an error, a failed translation.
 */
public interface OnChatLayoutListener {
    void addMsgAttrsBeforeSend(EMMessage message);

    void onChatExtendMenuItemClick(View view, int itemId);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void onChatError(int code, String errorMsg);

    void translateMessageFail(EMMessage message, int code, String errorMsg);
}
