/*
 * Saves a remote video. After a URL check, a new thread streams it into a timestamped .mp4 in the
 * app's movies folder, asks the media scanner to index it and toasts the saved path. Any failure
 * deletes the partial file and toasts a failure message.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video into the phone's movies folder and makes it known to the gallery, then says
 * how it went.
 */
public class DownVideoUtil {

    public static void donwloadVideo(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("视频地址为空");
            return;
        }
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    // getExternalFilesDir returns null when external storage is unavailable, so
                    // the internal files folder is used instead.
                    if (dir == null) {
                        dir = new File(app.getFilesDir(), Environment.DIRECTORY_MOVIES);
                    }
                    dir.mkdirs();
                    // The millisecond timestamp gives each download its own name,
                    // VID_<milliseconds>.mp4.
                    File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
                    download(url, file);
                    MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
                    ToastUtils.showShort("视频已保存到" + file.getAbsolutePath());
                } catch (IOException | RuntimeException e) {
                    ToastUtils.showShort("视频保存失败");
                }
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        // The 60-second read timeout applies to each read, so a slow download keeps going while
        // data still arrives.
        conn.setReadTimeout(60000);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // The streams are already closed by this point, so deleting the partial file is not
            // blocked and a failed download leaves no broken .mp4 behind.
            file.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
    }
}
