/*
 * Builds the view holder for custom order and product rows: create wraps a new ChatRowMyMessage,
 * sent or received form chosen by isSender, as the item view. That row picks its card from the
 * message's type attribute. Bubble clicks are passed unchanged to the base class.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.brameria.intelligentCommunity.easemob.section.chat.views.ChatRowMyMessage;

public class ChatMyMessageViewHolder  extends EaseChatRowViewHolder {

    public ChatMyMessageViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    public static ChatMyMessageViewHolder create(ViewGroup parent, boolean isSender,
                                                 MessageListItemClickListener itemClickListener) {
        return new ChatMyMessageViewHolder(isSender ? new ChatRowMyMessage(parent.getContext(),
                true) : new ChatRowMyMessage(parent.getContext(), false), itemClickListener);
    }

    /**
     * Overrides only to call the base handling; any type-specific bubble behaviour would go here.
     */
    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
    }
}
