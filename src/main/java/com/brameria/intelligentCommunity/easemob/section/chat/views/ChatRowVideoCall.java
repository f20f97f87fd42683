/*
 * Shows a video call record as one notice line. The row inflates demo_row_notice, keeps its
 * tv_notice view, and onSetUpView fills it from the chat_video_call format string with the message
 * text.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.views;

import android.content.Context;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Row of a video call record: the call text of the message.
 */
public class ChatRowVideoCall extends EaseChatRow {
    private TextView noticeView;

    public ChatRowVideoCall(Context context, boolean isSender) {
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
        // Only a text body supplies the call text. Any other body puts an empty string into the
        // format, so the template still shows.
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        noticeView.setText(context.getString(R.string.chat_video_call, text));
    }
}
