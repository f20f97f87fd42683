package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.brameria.intelligentCommunity.easemob.section.chat.fragment.ChatFragmentEase;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

/**
 * Chat screen of the older screens: a one-to-one chat with "userId" (the partner's chat id, his
 * mobile; title "userName") when "chatType" is 1, or a group chat with "groupId" when it is 2 (the
 * group's name as title). "uid", "avatar" and "firstFrom" describe the partner for the screens
 * that open the chat; they cached him before.
 */
public class ChatActivity extends FragmentActivity {
    private static final String TAG = "ChatActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        int chatType = getIntent().getIntExtra("chatType", 1);
        String chatId = getIntent().getStringExtra("userId");
        String title = getIntent().getStringExtra("userName");
        if (chatType == 2) {
            String groupId = getIntent().getStringExtra("groupId");
            if (!TextUtils.isEmpty(groupId)) {
                chatId = groupId;
            }
            EMGroup group = EMClient.getInstance().groupManager().getGroup(chatId);
            if (group != null) {
                title = group.getGroupName();
            }
        }
        Bundle args = new Bundle();
        args.putInt("chatType", chatType);
        args.putString("chatid", chatId);
        args.putString("username", title);
        ChatFragmentEase fragment = new ChatFragmentEase();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG).commit();
    }
}
