/*
 * Wraps a PopupWindow built from a PopupWindowBuilder and dims the host activity's window while
 * the popup shows. Both show methods dim first and then show. The dismiss listener set in the
 * constructor undoes the dimming however the popup closes: through dismiss(), an outside tap or
 * the back key. mDimmedWindow links the two steps: it is set only when dimming happened and
 * cleared when the window is restored.
 */
package com.brameria.intelligentCommunity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made through {@link PopupWindowBuilder}: a content view, a size, an animation,
 * and optionally a dimmed screen behind it while it shows.
 */
public class CustomPopWindow {

	private final Context mContext;
	private final PopupWindow mPopupWindow;
	private final boolean mIsBackgroundDark;
	private final float mBackgroundDarkAlpha;
	/**
	 * Non-null only between a show that dimmed the window and the dismiss that follows it.
	 */
	private Window mDimmedWindow;

	private CustomPopWindow(PopupWindowBuilder builder) {
		mContext = builder.mContext;
		mIsBackgroundDark = builder.mIsBackgroundDark;
		mBackgroundDarkAlpha = builder.mBackgroundDarkAlpha;
		// The true argument makes the popup focusable, so it receives key events such as back
		// while it is open.
		mPopupWindow = new PopupWindow(builder.mContentView, builder.mWidth, builder.mHeight, true);
		// A background lets a touch outside or the back key close the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		// -1 is the builder's marker for no style, which leaves the PopupWindow's default
		// animation.
		if (builder.mAnimationStyle != -1) {
			mPopupWindow.setAnimationStyle(builder.mAnimationStyle);
		}
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				restoreBackground();
			}
		});
	}

	/**
	 * Shows the popup at a gravity-relative spot of the window that holds parent. If parent is
	 * not in a window yet (callers pass the popup's own content), the activity's window is used.
	 */
	public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
		View anchor = parent;
		// A parent that is not attached has no window token to show against. The fallback works
		// only when the builder's context is an Activity.
		if (parent.getWindowToken() == null && mContext instanceof Activity) {
			anchor = ((Activity) mContext).getWindow().getDecorView();
		}
		dimBackground();
		mPopupWindow.showAtLocation(anchor, gravity, x, y);
		return this;
	}

	public CustomPopWindow showAsDropDown(View anchor) {
		dimBackground();
		mPopupWindow.showAsDropDown(anchor);
		return this;
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private void dimBackground() {
		if (mIsBackgroundDark && mContext instanceof Activity) {
			// Dimming lowers the alpha of the whole activity window; with the default 0.7, the
			// screen behind the popup is drawn at 70% opacity.
			mDimmedWindow = ((Activity) mContext).getWindow();
			WindowManager.LayoutParams params = mDimmedWindow.getAttributes();
			params.alpha = mBackgroundDarkAlpha;
			mDimmedWindow.setAttributes(params);
		}
	}

	private void restoreBackground() {
		if (mDimmedWindow != null) {
			WindowManager.LayoutParams params = mDimmedWindow.getAttributes();
			params.alpha = 1.0f;
			mDimmedWindow.setAttributes(params);
			// Clearing the reference makes a second restore do nothing.
			mDimmedWindow = null;
		}
	}

	public static class PopupWindowBuilder {
		private final Context mContext;
		private View mContentView;
		private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		private boolean mIsBackgroundDark;
		/**
		 * Used only after enableBackgroundDark(true). Width and height default to WRAP_CONTENT.
		 */
		private float mBackgroundDarkAlpha = 0.7f;
		private int mAnimationStyle = -1;

		public PopupWindowBuilder(Context context) {
			mContext = context;
		}

		public PopupWindowBuilder setView(View contentView) {
			mContentView = contentView;
			return this;
		}

		public PopupWindowBuilder size(int width, int height) {
			mWidth = width;
			mHeight = height;
			return this;
		}

		public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
			mIsBackgroundDark = isDark;
			return this;
		}

		public PopupWindowBuilder setBgDarkAlpha(float alpha) {
			mBackgroundDarkAlpha = alpha;
			return this;
		}

		public PopupWindowBuilder setAnimationStyle(int animationStyle) {
			mAnimationStyle = animationStyle;
			return this;
		}

		public CustomPopWindow create() {
			return new CustomPopWindow(this);
		}
	}
}
