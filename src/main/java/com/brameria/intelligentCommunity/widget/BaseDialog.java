/*
 * Builds a rounded white message dialog entirely in code and fills it from a Builder. The
 * constructor creates the views once through buildContent, which keeps the title, message, buttons
 * and divider in fields. apply then copies the Builder's current settings onto those views.
 * Builder.create() makes the dialog on its first call and runs apply on every call, so settings
 * changed between calls update the same dialog. A button click only runs its listener; the dialog
 * stays open unless that listener dismisses it.
 */
package com.brameria.intelligentCommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The newer screens' message dialog: an optional title, a message and one or two buttons. Built
 * through its Builder; the Builder's create() gives the same dialog every time, so a button's
 * listener can reach it again with builder.create().
 */
public class BaseDialog extends Dialog {

    /**
     * Created in buildContent and changed afterwards only by apply.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View buttonDivider;

    private BaseDialog(Context context) {
        super(context);
        // The title feature must be removed before setContentView. The window background is then
        // made transparent so that only the root's rounded white shape shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View buildContent(Context context) {
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        // The card is at least 280 dp wide, however short the message is.
        root.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        // Hidden until apply finds a non-empty title.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A height of 1 is a raw pixel, not dp, so the rule stays one pixel thick on every screen.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = button(context, "#666666");
        // Width 0 with weight 1 on both buttons splits the row evenly. When apply hides the
        // negative button and the divider, the positive button takes the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        positiveButton = button(context, "#2AA9E1");
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static TextView button(Context context, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        return button;
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5f before the cast rounds to the nearest pixel: at density 1.5, 7 dp gives
        // (int)(10.5 + 0.5) = 11 instead of 10.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void apply(Builder b) {
        if (!TextUtils.isEmpty(b.title)) {
            titleView.setText(b.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        messageView.setText(b.message);
        // textLeft moves the message to the start edge and keeps it vertically centred.
        messageView.setGravity(b.textLeft ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        positiveButton.setText(b.positiveText);
        // A null listener leaves the button clickable but doing nothing; neither button closes the
        // dialog on its own.
        positiveButton.setOnClickListener(b.positiveListener);
        negativeButton.setText(b.negativeText);
        negativeButton.setOnClickListener(b.negativeListener);
        negativeButton.setVisibility(b.onlyPositiveButton ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(b.onlyPositiveButton ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * Cached by the first create() and reused on every later call.
         */
        private BaseDialog dialog;
        private String title;
        private String message;
        private boolean onlyPositiveButton;
        private boolean textLeft;
        /**
         * Default labels, kept unless setPositiveButton or setNegativeButton passes a non-null
         * text.
         */
        private String positiveText = "确定";
        private String negativeText = "取消";
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * true hides the negative button.
         */
        public Builder setOnlyPositiveButton(boolean onlyPositiveButton) {
            this.onlyPositiveButton = onlyPositiveButton;
            return this;
        }

        /**
         * true aligns the message to the left.
         */
        public Builder setTextLeft(boolean textLeft) {
            this.textLeft = textLeft;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            // A null text keeps the current label, but the listener is replaced every time, so
            // passing a null listener clears an earlier one.
            if (text != null) {
                this.positiveText = text;
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            if (text != null) {
                this.negativeText = text;
            }
            this.negativeListener = listener;
            return this;
        }

        /**
         * The first call builds the dialog; later calls return the same one with the current
         * settings.
         */
        public BaseDialog create() {
            if (dialog == null) {
                dialog = new BaseDialog(context);
            }
            dialog.apply(this);
            return dialog;
        }
    }
}
