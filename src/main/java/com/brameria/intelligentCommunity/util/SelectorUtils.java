/*
 * Builds a StateListDrawable from two image URLs. Each image is downloaded synchronously into a
 * BitmapDrawable; the pressed one is added under state_pressed and the normal one as the catch-all
 * state. A failed download is logged and left out, so the selector may end up with one state or
 * none.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用网络图片生成按下/常态两种状态的 selector；要在子线程中调用（同步下载）
 */
public class SelectorUtils {

	public static StateListDrawable setSelector(Context context, String normalUrl, String pressedUrl) {
		StateListDrawable selector = new StateListDrawable();
		Drawable normal = loadDrawable(context, normalUrl);
		Drawable pressed = loadDrawable(context, pressedUrl);
		if (pressed != null) {
			// The pressed state goes in first because a StateListDrawable uses the first state set
			// that matches; placed after the empty set, it would never show.
			selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (normal != null) {
			selector.addState(new int[] {}, normal);
		}
		return selector;
	}

	/** 下载失败时为 null */
	private static Drawable loadDrawable(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read give up after 10 seconds; the timeout exception then lands
			// in the catch and the image is null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// decodeStream returns null when the response is not a decodable image, for example an
			// error page.
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
