/*
 * Builds the view holder for video-call rows: create wraps a new ChatRowVideoCall as the item
 * view, in sender or receiver form according to isSender. The click listener goes to the base
 * holder. Bubble clicks are forwarded unchanged to the base class handling.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.brameria.intelligentCommunity.easemob.section.chat.views.ChatRowVideoCall;

public class ChatVideoCallViewHolder   extends EaseChatRowViewHolder {
    public ChatVideoCallViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    public static ChatVideoCallViewHolder create(ViewGroup parent, boolean isSender,
                                                 MessageListItemClickListener itemClickListener) {
        return new ChatVideoCallViewHolder(isSender ? new ChatRowVideoCall(parent.getContext(),
                true) : new ChatRowVideoCall(parent.getContext(), false), itemClickListener);
    }

    /**
     * Calls only the base implementation, so clicks behave like any other row.
     */
    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
    }
}
