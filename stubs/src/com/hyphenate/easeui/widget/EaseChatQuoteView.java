package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Shows, under a message, the message it quotes. The quote is the message's "msgQuote" attribute:
 * JSON with msgID, msgPreview and msgSender.
 */
public class EaseChatQuoteView extends LinearLayout {
    private final TextView quoteText;

    public EaseChatQuoteView(Context context) {
        this(context, null);
    }

    public EaseChatQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        quoteText = new TextView(context);
        addView(quoteText);
    }

    public void clear() {
        quoteText.setText("");
    }

    /** Shows the quote of the message, and the view itself when the message quotes another. */
    public void updateMessageInfo(EMMessage message) {
        String quote = message.getStringAttribute("msgQuote", "");
        if (TextUtils.isEmpty(quote)) {
            setVisibility(GONE);
            return;
        }
        try {
            JSONObject object = new JSONObject(quote);
            quoteText.setText(object.optString("msgSender") + ": " + object.optString("msgPreview"));
            setVisibility(VISIBLE);
        } catch (JSONException e) {
            setVisibility(GONE);
        }
    }
}
