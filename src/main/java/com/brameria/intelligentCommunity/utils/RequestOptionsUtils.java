package com.brameria.intelligentCommunity.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options of the newer screens.
 */
public class RequestOptionsUtils {

    /**
     * A round crop of the given size in pixels (avatars).
     */
    public static RequestOptions circle(int size) {
        return RequestOptions.circleCropTransform().override(size, size);
    }
}
