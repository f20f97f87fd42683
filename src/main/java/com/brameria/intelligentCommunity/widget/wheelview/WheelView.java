package com.brameria.intelligentCommunity.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel over a {@link WheelAdapter} (the date and time wheels of the delivery-time
 * screen). Scrolling listeners are told when the user starts turning it and when it has come
 * to rest.
 */
public class WheelView extends AbstractWheelView {

	private WheelAdapter mAdapter;
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		onAdapterChanged();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	@Override
	protected int getItemsCountInternal() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected String getItemTextInternal(int index) {
		return mAdapter == null ? null : mAdapter.getItem(index);
	}

	@Override
	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : mScrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : mScrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
