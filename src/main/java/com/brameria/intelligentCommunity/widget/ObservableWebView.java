/*
 * Forwards each scroll change of the web view, with its old and new offsets, to one optional
 * listener.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A BridgeWebView that reports its scroll position changes.
 */
public class ObservableWebView extends BridgeWebView {

	/**
	 * The view itself is passed so one listener can serve several web views.
	 */
	public interface OnScollChangedListener {
		void onScrollChanged(ObservableWebView who, int l, int t, int oldl, int oldt);
	}

	private OnScollChangedListener mOnScrollChangedListener;

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScollChangedListener(OnScollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Called after the base handling, so the view already holds the new offsets when the
		// listener runs.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
