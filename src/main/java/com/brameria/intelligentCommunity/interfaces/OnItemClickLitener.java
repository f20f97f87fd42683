package com.brameria.intelligentCommunity.interfaces;

import android.view.View;

/**
 * Click on a row of a list, with the row's position and text.
 */
public interface OnItemClickLitener {

    void onItemClick(View view, int position, String text);
}
