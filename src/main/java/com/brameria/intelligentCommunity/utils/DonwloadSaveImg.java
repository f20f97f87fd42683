/*
 * Saves a remote image to the gallery. The URL is checked on the caller's thread, then a new
 * thread downloads and decodes the image, inserts the bitmap through MediaStore and reports the
 * outcome with a short toast. The thread holds only the application context, so the calling screen
 * may close in the meantime.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image and saves it to the phone's gallery, then says how it went.
 */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("图片地址为空");
            return;
        }
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = download(url);
                    // A response that does not decode as an image comes back as null and is
                    // reported as a failure.
                    if (bitmap == null) {
                        ToastUtils.showShort("图片保存失败");
                        return;
                    }
                    String saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                            "IMG_" + System.currentTimeMillis(), null);
                    // insertImage returns the new item's URI as text, or null when the insert
                    // fails.
                    ToastUtils.showShort(saved != null ? "图片已保存到相册" : "图片保存失败");
                } catch (IOException | RuntimeException e) {
                    ToastUtils.showShort("图片保存失败");
                }
            }
        }).start();
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try (InputStream in = conn.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            conn.disconnect();
        }
    }
}
