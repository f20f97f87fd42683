package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The messages of one conversation, oldest first, read from the chat store each time the list is
 * refreshed. Each row shows the sender (when nicknames are on) and the message digest, sent
 * messages on the right; a failed message is marked. A click or long press on a row goes to the
 * item click listener.
 */
public class EaseChatMessageListLayout extends FrameLayout {
    private final RecyclerView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String conversationId;
    private int chatType = 1;
    private boolean showNickname;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageListLayout(Context context) {
        this(context, null);
    }

    public EaseChatMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with this user or group; chatType 1 single, 2 group, 3 chat room. */
    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        refreshMessages();
    }

    public void setItemClickListener(MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showNickname(boolean showNickname) {
        this.showNickname = showNickname;
        adapter.notifyDataSetChanged();
    }

    /** Avatar shape of the chat rows: 0 default, 1 round, 2 rounded rectangle. */
    public void setAvatarShapeType(int shapeType) {
        EaseIM.getInstance().getAvatarOptions().setAvatarShape(shapeType);
    }

    public boolean isGroupChat() {
        return chatType == 2;
    }

    /** Reads the conversation again and marks its messages read. */
    public void refreshMessages() {
        List<EMMessage> messages = new ArrayList<>();
        if (conversationId != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                    chatType == 2 ? EMConversation.EMConversationType.GroupChat
                            : chatType == 3 ? EMConversation.EMConversationType.ChatRoom
                            : EMConversation.EMConversationType.Chat, false);
            if (conversation != null) {
                conversation.markAllMessagesAsRead();
                messages = conversation.getAllMessages();
            }
        }
        adapter.messages = messages;
        adapter.notifyDataSetChanged();
    }

    /** Refreshes and scrolls to the newest message. */
    public void refreshToLatest() {
        refreshMessages();
        if (adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private String rowText(EMMessage message) {
        String text = EaseCommonUtils.getMessageDigest(message, getContext());
        if (showNickname || isGroupChat()) {
            EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
            String name = user != null && user.getNickname() != null ? user.getNickname() : message.getFrom();
            text = name + ": " + text;
        }
        if (message.status() == EMMessage.Status.FAIL) {
            text = "(!) " + text;
        }
        return text;
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<EMMessage> messages = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final EMMessage message = messages.get(position);
            TextView row = (TextView) holder.itemView;
            row.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            row.setText(rowText(message));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemClickListener != null && itemClickListener.onBubbleLongClick(v, message);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
