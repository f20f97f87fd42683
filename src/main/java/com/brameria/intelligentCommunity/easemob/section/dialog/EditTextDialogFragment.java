/*
 * Edits one text value in a dialog built by DemoDialogFragment. The Builder fills a new fragment's
 * fields with cancel switched on and shows it. createContentView returns an EditText filled with
 * the given content, and onConfirm hands the trimmed text to the listener before the base dialog
 * closes.
 */
package com.brameria.intelligentCommunity.easemob.section.dialog;

import android.view.View;
import android.widget.EditText;

import com.brameria.intelligentCommunity.easemob.section.base.BaseActivity;

/**
 * A text field to edit, with cancel and confirm; confirm hands over the edited text.
 */
public class EditTextDialogFragment extends DemoDialogFragment {
    /** Told the text when confirm is pressed. */
    public interface ConfirmClickListener {
        void onConfirmClick(View view, String content);
    }

    private String content;
    private int titleRes;
    private ConfirmClickListener contentConfirmListener;
    private EditText editText;

    @Override
    protected View createContentView() {
        // The base onCreateDialog calls createContentView before it sets the title, so resolving
        // titleRes here still reaches the dialog. A titleRes of 0 leaves title as it is.
        if (titleRes != 0) {
            title = getString(titleRes);
        }
        editText = new EditText(requireContext());
        editText.setText(content);
        return editText;
    }

    @Override
    protected void onConfirm(View view) {
        if (contentConfirmListener != null) {
            // The text is trimmed, so "  Home  " arrives as "Home". This override does not call
            // super, so the base confirmClickListener is never told.
            contentConfirmListener.onConfirmClick(view, editText.getText().toString().trim());
        }
    }

    public static class Builder {
        private final BaseActivity activity;
        private final EditTextDialogFragment fragment = new EditTextDialogFragment();

        public Builder(BaseActivity activity) {
            this.activity = activity;
            // This dialog always shows a cancel button; the Builder has no setter to turn it off.
            fragment.showCancel = true;
        }

        public Builder setContent(String content) {
            fragment.content = content;
            return this;
        }

        public Builder setTitle(int titleRes) {
            fragment.titleRes = titleRes;
            return this;
        }

        public Builder setConfirmClickListener(ConfirmClickListener listener) {
            fragment.contentConfirmListener = listener;
            return this;
        }

        public EditTextDialogFragment show() {
            fragment.showIn(activity);
            return fragment;
        }
    }
}
