/*
 * Static helpers that build Universal Image Loader URIs for remote, drawable and file images and
 * hand them to a loader, plus a blocking bitmap fetch.
 */
package com.brameria.intelligentCommunity.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.model.SoftApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示图片
 *
 */
public class LoaderImageView {
    public LoaderImageView() {
    }

    /**
     * A relative path such as "img/a.png" is appended to the fixed CDN base; null becomes an empty
     * URI instead of being prefixed.
     */
    public static void loadimage(String url, ImageView imageview, DisplayImageOptions options) {
        if (url == null) {
            url = "";
        } else {
            url = "https://cdn.example/" + url;
        }

        SoftApplication.imageLoader.displayImage(url, imageview, options);
    }

    public static void loadlocationimage(int url, ImageView imageview) {
        String uri = "drawable://" + url;
        ImageLoader.getInstance().displayImage(uri.toString(), imageview);
    }

    public static void loadfileimage(String url, ImageView imageview, DisplayImageOptions options) {
        String uri = "file://" + url;
        ImageLoader.getInstance().displayImage(uri.toString(), imageview, options);
    }

    public static Bitmap getbitmap(String url) {
        // loadImageSync blocks the calling thread until the image is loaded and decoded; this uses
        // the singleton loader, not SoftApplication.imageLoader.
        Bitmap loadedImage = ImageLoader.getInstance().loadImageSync(url);
        return loadedImage;
    }

    public interface CallBack {
        void getPictureSuccess(byte[] data);

        void getPictureFailed(byte[] data);
    }
}
