package com.hyphenate.chat;

import android.net.Uri;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. A video message: the video, its thumbnail and its length in seconds.
 */
public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbnailPath;
    private final int duration;

    public EMVideoMessageBody(Uri videoUri, String thumbnailPath, int duration) {
        super(videoUri);
        this.thumbnailPath = thumbnailPath;
        this.duration = duration;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getDuration() {
        return duration;
    }
}
