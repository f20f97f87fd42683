package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The emoji offered by the chat input; pressing one writes it into the text field.
 */
public class EaseEmojiconMenu extends LinearLayout {
    private final EditText target;

    public EaseEmojiconMenu(Context context, EditText target) {
        super(context);
        this.target = target;
        setOrientation(HORIZONTAL);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        for (final String emoji : group.getEmojiconList()) {
            TextView item = new TextView(getContext());
            item.setText(emoji);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.getText().insert(Math.max(target.getSelectionStart(), 0), emoji);
                }
            });
            addView(item);
        }
    }
}
