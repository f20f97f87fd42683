package com.hyphenate.easeui.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Told about clicks in a message list.
 */
public interface MessageListItemClickListener {
    /** A message bubble was clicked; true when the click was handled. */
    boolean onBubbleClick(EMMessage message);

    /** A message bubble was long-pressed; true when the press was handled. */
    boolean onBubbleLongClick(View v, EMMessage message);

    void onUserAvatarClick(String username);

    void onUserAvatarLongClick(String username);

    void onMessageError(EMMessage message, int code, String error);

    boolean onQuoteViewClick(EMMessage message);

    boolean onQuoteViewLongClick(View v, EMMessage message);
}
