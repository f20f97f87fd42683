/*
 * Shows a recalled message as one notice line in demo_row_notice. onSetUpView picks a fixed text
 * for the sender's own recall, and a format with the sender's id for a recall by someone else.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.views;

import android.content.Context;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Row of a recalled message: who recalled it.
 */
public class ChatRowRecall extends EaseChatRow {
    private TextView noticeView;

    public ChatRowRecall(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.demo_row_notice, this);
    }

    @Override
    protected void onFindViewById() {
        noticeView = findViewById(R.id.tv_notice);
    }

    @Override
    protected void onSetUpView() {
        // For a message received from user "alice", the row shows chat_recall_other formatted with
        // "alice"; a message the local user sent shows chat_recall_self with no name.
        if (isSender()) {
            noticeView.setText(R.string.chat_recall_self);
        } else {
            noticeView.setText(context.getString(R.string.chat_recall_other, message.getFrom()));
        }
    }
}
