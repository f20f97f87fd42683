package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. One row of a message list. A subclass inflates its layout (sent or received form, by
 * showSenderType), finds its views and fills them from the message; the row then shows the state
 * of the message through the onMessage* hooks. Views a row layout may hold for all rows (sender
 * name, avatar, progress, failure icon, read count) are found by their names tv_userid,
 * iv_userhead, progress_bar, msg_status and tv_ack, and stay null when the layout lacks them.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected static final String TAG = EaseChatRow.class.getSimpleName();

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final boolean showSenderType;
    protected EMMessage message;
    protected int position;
    protected Object adapter;
    protected MessageListItemClickListener itemClickListener;

    protected TextView usernickView;
    protected ImageView userAvatarView;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.showSenderType = isSender;
        this.inflater = LayoutInflater.from(context);
        onInflateView();
        usernickView = (TextView) findByName("tv_userid");
        userAvatarView = (ImageView) findByName("iv_userhead");
        progressBar = (ProgressBar) findByName("progress_bar");
        statusView = (ImageView) findByName("msg_status");
        ackedView = (TextView) findByName("tv_ack");
        onFindViewById();
    }

    public EaseChatRow(Context context, EMMessage message, int position, Object adapter) {
        this(context, message != null && message.direct() == EMMessage.Direct.SEND);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** Shows a message in this row. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setAvatarAndNick();
        onSetUpView();
        switch (message.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
        }
    }

    public boolean isSender() {
        return message != null ? message.direct() == EMMessage.Direct.SEND : showSenderType;
    }

    /** Shows the sender's nickname (or account) when the row has a name view. */
    protected void setAvatarAndNick() {
        if (usernickView != null) {
            EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
            usernickView.setText(user != null && user.getNickname() != null ? user.getNickname() : message.getFrom());
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected void onMessageCreate() {
    }

    protected void onMessageSuccess() {
    }

    protected void onMessageError() {
    }

    protected void onMessageInProgress() {
    }
}
