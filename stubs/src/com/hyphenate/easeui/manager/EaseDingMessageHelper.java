package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Group messages that ask members for read receipts ("ding" messages). A message is one when it
 * carries the boolean attribute {@link #ATTR_DING} set to true.
 */
public class EaseDingMessageHelper {
    public static final String ATTR_DING = "ding_message";

    /** Told which users acknowledged a ding message. */
    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat && message.getBooleanAttribute(ATTR_DING, false);
    }
}
