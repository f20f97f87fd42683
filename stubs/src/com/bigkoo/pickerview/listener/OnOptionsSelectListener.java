package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView: told the chosen positions when the user confirms. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
