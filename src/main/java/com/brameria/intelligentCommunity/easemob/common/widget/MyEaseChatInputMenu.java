package com.brameria.intelligentCommunity.easemob.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;

/**
 * Chat input with a place above the input row for one extra view (the goods card offered for
 * sending).
 */
public class MyEaseChatInputMenu extends EaseChatInputMenu {
    private final FrameLayout topContainer;

    public MyEaseChatInputMenu(Context context) {
        super(context);
        topContainer = new FrameLayout(context);
        addView(topContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the view above the input row, in place of an earlier one. */
    public void addTopView(View view) {
        topContainer.removeAllViews();
        topContainer.addView(view);
    }

    public void delTopView() {
        topContainer.removeAllViews();
    }
}
