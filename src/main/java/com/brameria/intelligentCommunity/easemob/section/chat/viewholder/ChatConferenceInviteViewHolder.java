/*
 * Builds the chat list view holder for conference-invite rows: create makes a new
 * ChatRowConferenceInvite in sender or receiver form according to isSender. That row becomes the
 * item view, and it is handed with the click listener to the base holder. Bubble clicks go
 * unchanged to the base class handling.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.brameria.intelligentCommunity.easemob.section.chat.views.ChatRowConferenceInvite;

public class ChatConferenceInviteViewHolder  extends EaseChatRowViewHolder {

    public ChatConferenceInviteViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    public static ChatConferenceInviteViewHolder create(ViewGroup parent, boolean isSender,
                                                        MessageListItemClickListener itemClickListener) {
        // Both branches differ only in the boolean passed, so the row form follows isSender
        // directly.
        return new ChatConferenceInviteViewHolder(isSender ? new ChatRowConferenceInvite(parent.getContext(),
                true) : new ChatRowConferenceInvite(parent.getContext(), false), itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
    }
}
