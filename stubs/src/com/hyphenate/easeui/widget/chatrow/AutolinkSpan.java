package com.hyphenate.easeui.widget.chatrow;

import android.text.style.URLSpan;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. A link in a text message that keeps the full URL it was made from.
 */
public class AutolinkSpan extends URLSpan {
    public AutolinkSpan(String url) {
        super(url);
    }
}
