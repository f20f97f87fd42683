/*
 * Hosts one conversation's chat view and hands its events to methods a subclass can override.
 * onCreateView reads the chat id and type from the arguments and builds a MyEaseChatLayout.
 * onViewCreated then runs initView, initListener and initData in that order. Clicks and long
 * presses on messages go first to onBubbleClick and onBubbleLongClick; a long press that is not
 * handled opens a popup menu built by showMessageMenu. The select* methods start a camera or
 * picker with one of four request codes, and onActivityResult turns the result into an image,
 * video or file message sent to the conversation id.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.easemob.common.widget.MyEaseChatInputMenu;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatLayout;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen of the newer chat kit: the messages of one conversation above an input with emoji and
 * extra actions. Arguments: "chatid" (user or group id of the other side) and "chatType"
 * (1 single, 2 group, 3 chat room; 1 when absent). A subclass shapes the chat by overriding the
 * init and on* methods; a long press on a message that the subclass leaves offers delete and edit.
 */
public class MyEaseChatFragment extends Fragment implements OnChatLayoutListener {
    /**
     * The four request codes are distinct, so onActivityResult can tell which picker returned; a
     * new picker needs a code not already in 120 to 123.
     */
    private static final int REQUEST_CODE_CAMERA_PICTURE = 120;
    private static final int REQUEST_CODE_LOCAL_PICTURE = 121;
    private static final int REQUEST_CODE_LOCAL_VIDEO = 122;
    private static final int REQUEST_CODE_LOCAL_FILE = 123;

    /** The chat layout, with the input that can show a view above the input row. */
    public static class MyEaseChatLayout extends EaseChatLayout {
        public MyEaseChatLayout(Context context) {
            super(context);
        }

        /**
         * Creating the custom input menu here is what makes the cast in getChatInputMenu below
         * hold.
         */
        @Override
        protected EaseChatInputMenu createInputMenu(Context context) {
            return new MyEaseChatInputMenu(context);
        }

        @Override
        public MyEaseChatInputMenu getChatInputMenu() {
            // The cast relies on the input menu being the one built by createInputMenu; any other
            // EaseChatInputMenu would throw ClassCastException here.
            return (MyEaseChatInputMenu) super.getChatInputMenu();
        }
    }

    protected Activity mContext;
    protected MyEaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType;
    /**
     * Set just before the camera starts and read when its result comes back; onSaveInstanceState
     * keeps its path across recreation.
     */
    private File cameraFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws; mContext is later used for the popup
        // menu, the cache directory and the FileProvider.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments give a null chat id and the default type 1 rather than an exception.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        conversationId = args.getString("chatid");
        chatType = args.getInt("chatType", 1);
        chatLayout = new MyEaseChatLayout(inflater.getContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The camera path is restored before the init steps, so a photo taken while the fragment
        // was recreated can still be sent in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // The layout must be initialised with the id and type before listeners are attached and
        // before initData asks it to refresh.
        initView();
        initListener();
        initData();
    }

    public void initView() {
        chatLayout.init(conversationId, chatType);
    }

    public void initListener() {
        // The fragment is the layout's listener, so the empty on* overrides below are the hooks a
        // subclass fills.
        chatLayout.setOnChatLayoutListener(this);
        chatLayout.getChatMessageListLayout().setItemClickListener(new MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return MyEaseChatFragment.this.onBubbleClick(message);
            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                // Returning true in every case consumes the long press, whether the subclass
                // handled it or the message menu was shown.
                if (!MyEaseChatFragment.this.onBubbleLongClick(v, message)) {
                    showMessageMenu(v, message);
                }
                return true;
            }

            @Override
            public void onUserAvatarClick(String username) {
                MyEaseChatFragment.this.onUserAvatarClick(username);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                MyEaseChatFragment.this.onUserAvatarLongClick(username);
            }

            @Override
            public void onMessageError(EMMessage message, int code, String error) {
                // After a message error the list is reloaded so the row shows the message's
                // current state.
                chatLayout.getChatMessageListLayout().refreshMessages();
            }

            @Override
            public boolean onQuoteViewClick(EMMessage message) {
                // Returning false leaves quote clicks to the chat kit's own handling.
                return false;
            }

            @Override
            public boolean onQuoteViewLongClick(View v, EMMessage message) {
                return false;
            }
        });
    }

    public void initData() {
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    /** Adds attributes to a message before it is sent. */
    @Override
    public void addMsgAttrsBeforeSend(EMMessage message) {
    }

    /**
     * No-op by default; a subclass starts a picker here, for example with selectPicFromCamera.
     */
    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onChatError(int code, String errorMsg) {
    }

    @Override
    public void translateMessageFail(EMMessage message, int code, String errorMsg) {
    }

    /** The other side is typing; nobody is on the other side of the local chat store. */
    public void onOtherTyping(String action) {
    }

    /** Touch on the voice button; the stand-in chat kit records no voice. */
    public boolean onRecordTouch(View v, MotionEvent event) {
        return false;
    }

    /** A subclass's own text for a quoted message, or null for the default. */
    public SpannableString providerQuoteMessageContent(EMMessage quoteMessage, EMMessage.Type quoteMsgType,
                                                       String quoterName, String preview) {
        return null;
    }

    /** True when the subclass handled the click on a message. */
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    /** True when the subclass handled the long press; otherwise the message menu shows. */
    public boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    /** The message menu: delete and edit, as the subclass leaves them visible; delete deletes unless the subclass handles it. */
    private void showMessageMenu(View v, final EMMessage message) {
        // The same MenuItemBean objects go into the helper and into the items list, so onPreMenu
        // can change them before the popup reads them.
        EasePopupWindowHelper helper = new EasePopupWindowHelper();
        final List<MenuItemBean> items = new ArrayList<>();
        items.add(new MenuItemBean(R.id.action_chat_delete, getString(R.string.delete)));
        items.add(new MenuItemBean(R.id.action_msg_edit, getString(R.string.em_chat_edit_message)));
        for (MenuItemBean item : items) {
            helper.addItemMenu(item);
        }
        onPreMenu(helper, message, v);
        // Only items still visible after onPreMenu are added. Each menu entry uses its bean's id,
        // which the click handler matches below.
        PopupMenu menu = new PopupMenu(mContext, v);
        for (MenuItemBean item : items) {
            if (item.isVisible()) {
                menu.getMenu().add(0, item.getItemId(), 0, item.getTitle());
            }
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                for (MenuItemBean item : items) {
                    if (item.getItemId() == menuItem.getItemId()) {
                        // Delete falls back to chatLayout.deleteMessage only when the subclass
                        // returns false; an unhandled edit does nothing. Any matched id returns
                        // true.
                        if (!MyEaseChatFragment.this.onMenuItemClick(item, message)
                                && item.getItemId() == R.id.action_chat_delete) {
                            chatLayout.deleteMessage(message);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        menu.show();
    }

    /** Lets a subclass show or hide menu items for this message. */
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
    }

    /** True when the subclass handled the menu item. */
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        return false;
    }

    public void onUserAvatarClick(String username) {
    }

    public void onUserAvatarLongClick(String username) {
    }

    protected void selectPicFromCamera() {
        // The photo file is named after the current time in milliseconds, for example
        // 1700000000000.jpg, in the external cache directory.
        cameraFile = new File(mContext.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // The camera writes the photo to the file given as EXTRA_OUTPUT. The FileProvider
        // authority is the package name plus ".fileprovider", which must match a provider declared
        // for the app.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".fileprovider", cameraFile)), REQUEST_CODE_CAMERA_PICTURE);
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL_PICTURE);
    }

    protected void selectVideoFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_CODE_LOCAL_VIDEO);
    }

    protected void selectFileFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_LOCAL_FILE);
    }

    /** The chat kit's map picker is not part of the stand-in, so no location is offered. */
    protected void startMapLocation(int requestCode) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result delivered after recreation would find cameraFile null and
        // send nothing.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        EMMessage message = null;
        // The camera branch reads the file and not the returned intent, because the photo went to
        // EXTRA_OUTPUT. The file must exist, so a capture that wrote nothing is ignored.
        if (requestCode == REQUEST_CODE_CAMERA_PICTURE && cameraFile != null && cameraFile.exists()) {
            message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            message.setBody(new EMImageMessageBody(Uri.fromFile(cameraFile)));
        } else if (requestCode == REQUEST_CODE_LOCAL_PICTURE && uri != null) {
            message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            message.setBody(new EMImageMessageBody(uri));
        } else if (requestCode == REQUEST_CODE_LOCAL_VIDEO && uri != null) {
            message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            // A picked video is sent with no thumbnail and a duration of 0.
            message.setBody(new EMVideoMessageBody(uri, null, 0));
        } else if (requestCode == REQUEST_CODE_LOCAL_FILE && uri != null) {
            message = EMMessage.createSendMessage(EMMessage.Type.FILE);
            message.setBody(new EMNormalFileMessageBody(uri));
        }
        // With an unknown request code, or a missing uri or file, message stays null and nothing
        // is sent.
        if (message != null) {
            message.setTo(conversationId);
            chatLayout.sendMessage(message);
        }
    }
}
