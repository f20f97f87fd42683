/*
 * Builds the view holder for recalled-message rows by wrapping a new ChatRowRecall, in sender or
 * receiver form, as the item view.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.brameria.intelligentCommunity.easemob.section.chat.views.ChatRowRecall;

public class ChatRecallViewHolder  extends EaseChatRowViewHolder {
    public ChatRecallViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    /**
     * isSender only selects the row form; the listener goes unchanged to the base holder.
     */
    public static ChatRecallViewHolder create(ViewGroup parent, boolean isSender,
                                              MessageListItemClickListener itemClickListener) {
        return new ChatRecallViewHolder(isSender ? new ChatRowRecall(parent.getContext(),
                true) : new ChatRowRecall(parent.getContext(), false), itemClickListener);
    }
}
