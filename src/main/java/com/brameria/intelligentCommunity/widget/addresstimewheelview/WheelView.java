/*
 * Connects a WheelAdapter to the shared AbstractWheelView. Item count and item text are read
 * through the adapter, and a missing adapter counts as 0 items with null text.
 */
package com.brameria.intelligentCommunity.widget.addresstimewheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.brameria.intelligentCommunity.widget.wheelview.AbstractWheelView;

/**
 * The hour wheel of the delivery-address pick-up time dialog, over a {@link WheelAdapter}.
 */
public class WheelView extends AbstractWheelView {

	private WheelAdapter mAdapter;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The field is set before onAdapterChanged runs, so anything that hook reads through the
	 * internal getters already sees the new adapter.
	 */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		onAdapterChanged();
	}

	@Override
	protected int getItemsCountInternal() {
		// A null adapter reads as an empty wheel rather than throwing.
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected String getItemTextInternal(int index) {
		return mAdapter == null ? null : mAdapter.getItem(index);
	}
}
