package com.brameria.intelligentCommunity.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;

/**
 * First-frame thumbnails of local videos, scaled to a size and kept in a memory cache.
 */
public class VideoThumbLoader {

    private static VideoThumbLoader instance;
    private final LruCache<String, Bitmap> cache = new LruCache<>(16);

    public static synchronized VideoThumbLoader getInstance() {
        if (instance == null) {
            instance = new VideoThumbLoader();
        }
        return instance;
    }

    /** The thumbnail of the video at videoPath, width × height; null when it cannot be read. */
    public Bitmap showThumb(String videoPath, int width, int height) {
        String key = videoPath + "_" + width + "_" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame == null) {
                return null;
            }
            bitmap = ThumbnailUtils.extractThumbnail(frame, width, height);
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
