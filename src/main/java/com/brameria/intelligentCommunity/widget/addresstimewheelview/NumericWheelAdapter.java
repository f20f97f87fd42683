/*
 * Serves the consecutive integers from minValue to maxValue, both ends included, as decimal
 * strings for a wheel.
 */
package com.brameria.intelligentCommunity.widget.addresstimewheelview;

/**
 * The whole numbers from min to max (hours here), as plain integer text.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are counted: 0 to 23 gives 24 items. If maxValue is less than minValue, the
		// count is 0 or negative.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null instead of a number outside the range.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 5 with a minimum of 0 gives "5".
		return Integer.toString(minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// The longer of the two end values as text, with a minus sign counted. For 0..23 it is 2;
		// for -5..3 it is 2 ("-5").
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
