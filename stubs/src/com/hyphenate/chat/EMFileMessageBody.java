package com.hyphenate.chat;

import android.net.Uri;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. A message that carries a local file (file, picture, video); the file is not uploaded anywhere.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private final Uri localUri;

    protected EMFileMessageBody(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getFileName() {
        String last = localUri == null ? null : localUri.getLastPathSegment();
        return last == null ? "" : last;
    }
}
