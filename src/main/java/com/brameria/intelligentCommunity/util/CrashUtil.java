/*
 * Tears down a WebView: it stops loading, detaches the view from its parent, drops its children
 * and destroys it. A null view is ignored.
 */
package com.brameria.intelligentCommunity.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 界面销毁时释放 WebView，避免 WebView 泄漏引起的崩溃
 */
public class CrashUtil {

	public static void clearcrash(Activity activity, BridgeWebView webView) {
		if (webView == null) {
			return;
		}
		webView.stopLoading();
		ViewParent parent = webView.getParent();
		// The view is taken out of the layout before destroy, as Android expects for a WebView.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(webView);
		}
		webView.removeAllViews();
		webView.destroy();
	}
}
