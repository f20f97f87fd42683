/*
 * FrameLayout base class that stores its context as an Activity and caches that Activity's
 * LayoutInflater for subclasses.
 */
package com.brameria.intelligentCommunity.widget.myviewpager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewGroupHook extends FrameLayout {

	/** 上下文 */
	public Activity mContext = null;
	/** 视图加载器 */
	public LayoutInflater mInflater = null;

	/**
	 * Each constructor casts the context, so a context that is not an Activity throws
	 * ClassCastException.
	 */
	public ViewGroupHook(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = (Activity) context;
		this.mInflater = mContext.getLayoutInflater();
	}

	public ViewGroupHook(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = (Activity) context;
		this.mInflater = mContext.getLayoutInflater();
	}

	public ViewGroupHook(Context context) {
		super(context);
		this.mContext = (Activity) context;
		this.mInflater = mContext.getLayoutInflater();
	}

	/**
	 * Always returns true, consuming every touch that reaches this view and not passing it to
	 * FrameLayout's handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

}
