package com.brameria.intelligentCommunity.easemob.section.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brameria.intelligentCommunity.easemob.section.base.BaseActivity;

/**
 * Base of the chat dialogs: a title, the content of the subclass, a cancel button (when asked for)
 * and a confirm button.
 */
public class DemoDialogFragment extends DialogFragment {
    /** Told that the confirm button was pressed. */
    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    protected String title;
    protected String confirmText;
    protected int confirmColor;
    protected boolean showCancel;
    protected OnConfirmClickListener confirmClickListener;

    /** The view between the title and the buttons; none here. */
    protected View createContentView() {
        return null;
    }

    /** Called when confirm is pressed, before the dialog closes. */
    protected void onConfirm(View view) {
        if (confirmClickListener != null) {
            confirmClickListener.onConfirmClick(view);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = createContentView();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title);
        if (content != null) {
            builder.setView(content);
        }
        builder.setPositiveButton(confirmText == null ? getString(android.R.string.ok) : confirmText, null);
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (confirmColor != 0) {
                    confirm.setTextColor(
                            ContextCompat.getColor(requireContext(), confirmColor));
                }
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirm(v);
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    /** Shows the dialog over the activity. */
    protected void showIn(BaseActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
