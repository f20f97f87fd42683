package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The extra actions under the chat input, one labelled icon per registered item; pressing one
 * tells the listener its item id.
 */
public class EaseChatExtendMenu extends LinearLayout implements IChatExtendMenu {
    /** Told which item was pressed. */
    public interface OnItemClickListener {
        void onItemClick(View view, int itemId);
    }

    private OnItemClickListener itemClickListener;

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void clear() {
        removeAllViews();
    }

    @Override
    public void registerMenuItem(int nameRes, int drawableRes, final int itemId) {
        TextView item = new TextView(getContext());
        item.setId(itemId);
        item.setText(nameRes);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, itemId);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
