package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The input part of a chat: the input row, then the emoji and the extra actions, which the "+"
 * button shows and hides.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EaseChatPrimaryMenu primaryMenu;
    private final EaseEmojiconMenu emojiconMenu;
    private final EaseChatExtendMenu extendMenu;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        addView(primaryMenu);
        emojiconMenu = new EaseEmojiconMenu(context, primaryMenu.getEditText());
        emojiconMenu.setVisibility(GONE);
        addView(emojiconMenu);
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu);
        primaryMenu.getMoreButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE;
                extendMenu.setVisibility(visibility);
                emojiconMenu.setVisibility(visibility);
            }
        });
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    public void setOnExtendItemClickListener(EaseChatExtendMenu.OnItemClickListener listener) {
        extendMenu.setOnItemClickListener(listener);
    }
}
