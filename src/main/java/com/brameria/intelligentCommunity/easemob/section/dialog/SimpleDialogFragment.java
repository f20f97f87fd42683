/*
 * Asks a question with only a title and buttons. Its Builder writes the title, confirm text,
 * confirm colour, listener and cancel flag straight into a new fragment, then shows it over the
 * activity. With no content view, DemoDialogFragment builds the dialog from those fields alone.
 */
package com.brameria.intelligentCommunity.easemob.section.dialog;

import com.brameria.intelligentCommunity.easemob.section.base.BaseActivity;

/**
 * A question with a confirm button and, when asked for, a cancel button.
 */
public class SimpleDialogFragment extends DemoDialogFragment {

    public static class Builder {
        private final BaseActivity activity;
        private final SimpleDialogFragment fragment = new SimpleDialogFragment();

        public Builder(BaseActivity activity) {
            // showCancel starts false, so there is no cancel button unless showCancelButton(true)
            // is called.
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            fragment.title = title;
            return this;
        }

        /** Colour resource of the confirm button's text. */
        public Builder setConfirmColor(int colorRes) {
            // A value of 0 keeps the default button colour, because the base applies the colour
            // only when it is non-zero.
            fragment.confirmColor = colorRes;
            return this;
        }

        public Builder setOnConfirmClickListener(String confirmText, OnConfirmClickListener listener) {
            // A null confirmText makes the base fall back to the platform's OK label.
            fragment.confirmText = confirmText;
            fragment.confirmClickListener = listener;
            return this;
        }

        public Builder showCancelButton(boolean show) {
            fragment.showCancel = show;
            return this;
        }

        public SimpleDialogFragment show() {
            fragment.showIn(activity);
            return fragment;
        }
    }
}
