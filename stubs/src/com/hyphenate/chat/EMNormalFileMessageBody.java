package com.hyphenate.chat;

import android.net.Uri;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. A file message.
 */
public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody(Uri localUri) {
        super(localUri);
    }
}
