/*
 * Shows a view built by the caller in a dialog with no title. The window is transparent and as
 * wide as the screen, so only the view's own background and shape are visible.
 */
package com.brameria.intelligentCommunity.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The first-run dialog that shows the user agreement and privacy notice given as a view.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context, View content) {
        super(context);
        // A window feature must be requested before setContentView; requesting it after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after setContentView, this layout overrides the dialog theme's default width
            // while the height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
