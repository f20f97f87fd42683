package com.brameria.intelligentCommunity.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.hyphenate.chat.EMConversation;

/**
 * One row of the conversation list: a conversation.
 */
public class ChatSection extends SectionEntity<EMConversation> {
    public ChatSection(EMConversation conversation) {
        super(conversation);
    }
}
