package com.brameria.intelligentCommunity.widget.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    // Values
    int getItemsCount();
    /**
     * Text shown for the item at this position.
     */
    String getItem(int index);

    /**
     * Gets label user want to show
     * @return the maximum length of label needed.
     */
    public int getMaximumLength();
}
