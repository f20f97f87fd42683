package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The input row of a chat: a line naming the message being quoted (hidden when none), the text
 * field, a "+" button that shows or hides the extra actions and a send button.
 */
public class EaseChatPrimaryMenu extends LinearLayout {
    /** Told when the send button is pressed with text in the field. */
    public interface OnSendListener {
        void onSend(String content);
    }

    private final TextView quoteLine;
    private final EditText editText;
    private final Button moreButton;
    private final Button sendButton;
    private OnSendListener sendListener;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        quoteLine = new TextView(context);
        quoteLine.setVisibility(GONE);
        addView(quoteLine);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = new Button(context);
        moreButton.setText("+");
        row.addView(moreButton);
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content.trim()) && sendListener != null) {
                    editText.setText("");
                    quoteLine.setVisibility(GONE);
                    sendListener.onSend(content);
                }
            }
        });
        row.addView(sendButton);
        addView(row);
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getMoreButton() {
        return moreButton;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /** Shows which message the next message quotes. */
    public void primaryStartQuote(EMMessage message) {
        quoteLine.setText(message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, getContext()));
        quoteLine.setVisibility(VISIBLE);
    }
}
