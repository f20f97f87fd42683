package com.brameria.intelligentCommunity.interfaces;

/**
 * Buttons of BaseActivity.showSimpleDialog; called after the dialog is dismissed.
 */
public interface OnSimpleDialogListener {

    void onPositiveListener();

    void onNegativeListener();
}
