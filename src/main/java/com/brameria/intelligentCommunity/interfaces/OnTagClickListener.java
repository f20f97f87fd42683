package com.brameria.intelligentCommunity.interfaces;

import android.view.View;

import com.brameria.intelligentCommunity.widget.FlowTagLayout;

/**
 * Click on a tag of a FlowTagLayout.
 */
public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);
}
