/*
 * Hosts a single conversation: onCreateView reads the arguments into fields, onViewCreated binds
 * the title bar and calls setUpView, which opens the conversation in the message list and wires
 * the input. Typed text, and pictures picked from the gallery or taken with the camera, all go
 * through sendMessage, which lets the helper add attributes, sets the chat type, attaches the
 * shared status callback, sends, and scrolls the list to the latest. Row clicks and extra actions
 * are offered to the helper first. The helper must be set before onViewCreated for the shop button
 * to appear, and the camera file survives recreation through the saved state.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.EaseChatExtendMenu;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.EaseChatPrimaryMenu;

import java.io.File;
import java.util.List;

/**
 * Chat screen of the older chat kit: title bar, the messages of the conversation and the input.
 * Arguments: "chatid" (user or group id of the other side), "chatType" (1 single, 2 group,
 * 3 chat room; 1 when absent), "username" (title), and the goods offered for sending: "img",
 * "title", "priceRange", "pid", "productdetailLinkUrl", "visible". A subclass shapes the chat
 * through an EaseChatFragmentHelper.
 */
public class ChatFragmentEase extends Fragment {
    /**
     * Ids of the extra actions, registered in registerExtendMenuItem; only the two picture ids
     * have a built-in action, so the video and file items do something only when the helper
     * handles them.
     */
    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_VIDEO = 11;
    protected static final int ITEM_FILE = 12;
    /**
     * Request codes matched in onActivityResult; REQUEST_CODE_CAMERA shares the value 2 with
     * ITEM_PICTURE, but the two are compared in separate places.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    /** What a subclass decides in the chat. */
    public interface EaseChatFragmentHelper {
        /** Adds attributes to a message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        /** The title bar's shop button was pressed. */
        void onUserInfoClick();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** True when the click was handled. */
        boolean onMessageBubbleClick(EMMessage message);

        void onSendAvatarImageView(ImageView avatarView);

        void onRecaiveAvatarImageView(ImageView avatarView, EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** True when the extra action was handled. */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    /**
     * Set in onAttach; used for toasts, finishing the screen and posting to the UI thread.
     */
    protected Activity mContext;
    /**
     * Only 2 and 3 change a message's chat type in sendMessage; any other value leaves the type
     * the message was created with.
     */
    protected int chatType;
    protected String toChatUsername;
    protected String username;
    protected boolean visible;
    protected String img;
    protected String title;
    protected String priceRange;
    protected String pid;
    protected String productdetailLinkUrl;
    protected EaseChatMessageListLayout messageList;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatFragmentHelper chatFragmentHelper;
    /**
     * Where the camera is told to write the last capture; kept in the saved state so the result
     * can still be found if the activity is recreated while the camera is open.
     */
    protected File cameraFile;

    /** Refreshes the list when a sent message ends, and tells a failure. */
    protected EMCallBack messageStatusCallback = new EMCallBack() {
        // The SDK may call back off the UI thread, so each branch refreshes through
        // refreshOnUiThread.
        @Override
        public void onSuccess() {
            refreshOnUiThread();
        }

        @Override
        public void onError(int code, final String error) {
            // The list is refreshed first so the failed state shows, then the SDK's error text is
            // formatted into chat_send_failed.
            refreshOnUiThread();
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mContext.getString(R.string.chat_send_failed, error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host; attaching to a context that is not an Activity throws
        // ClassCastException.
        mContext = (Activity) context;
    }

    /**
     * roaming asks for the history kept on the IM server; the chat store is local, so the
     * conversation shown is the one kept on this device either way.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        // Without arguments an empty bundle is used, so chatType is 1, visible is false and every
        // string is null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        chatType = args.getInt("chatType", 1);
        toChatUsername = args.getString("chatid");
        username = args.getString("username");
        visible = args.getBoolean("visible");
        img = args.getString("img");
        title = args.getString("title");
        priceRange = args.getString("priceRange");
        pid = args.getString("pid");
        productdetailLinkUrl = args.getString("productdetailLinkUrl");
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plain Fragment entry always passes roaming as false.
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the capture target so onActivityResult can read the file after recreation.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        messageList = view.findViewById(R.id.chat_message_list);
        inputMenu = view.findViewById(R.id.chat_input_menu);
        ((TextView) view.findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(username) ? toChatUsername : username);
        view.findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        // Needs messageList and inputMenu found above; the shop button is bound after it.
        setUpView();
        View userInfo = view.findViewById(R.id.chat_user_info);
        // Visible only for single chats with a helper already set; for example chatType 2 hides it
        // even when a helper exists.
        userInfo.setVisibility(chatType == 1 && chatFragmentHelper != null ? View.VISIBLE : View.GONE);
        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onUserInfoClick();
                }
            }
        });
    }

    /** Opens the conversation in the list and wires the input. */
    protected void setUpView() {
        // Uses the id and type read from the arguments in onCreateView.
        messageList.init(toChatUsername, chatType);
        messageList.setItemClickListener(new MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Returns true only when the helper handles the click; with no helper it returns
                // false.
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
                // A long click always reports itself handled, with or without a helper.
                return true;
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public void onMessageError(EMMessage message, int code, String error) {
                // A failed message only triggers a refresh so its new state is drawn.
                refreshOnUiThread();
            }

            @Override
            public boolean onQuoteViewClick(EMMessage message) {
                // Quote views are not handled here.
                return false;
            }

            @Override
            public boolean onQuoteViewLongClick(View v, EMMessage message) {
                return false;
            }
        });
        inputMenu.getPrimaryMenu().setOnSendListener(new EaseChatPrimaryMenu.OnSendListener() {
            @Override
            public void onSend(String content) {
                // Typed text becomes a text message to toChatUsername and takes the same
                // sendMessage path as every other message.
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
        inputMenu.setOnExtendItemClickListener(new EaseChatExtendMenu.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemId) {
                // The helper may claim any action; only when it returns false, or none is set,
                // does the built-in handler run.
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    onExtendMenuItemClick(itemId);
                }
            }
        });
        // Items are registered after the listener is set.
        registerExtendMenuItem();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Whether typing notices are sent to the other side; off unless a subclass turns them on. */
    protected boolean turnOnTyping() {
        return false;
    }

    /** Extra actions under the input: picture, take picture, video and file. */
    protected void registerExtendMenuItem() {
        // Four items in this order; the video and file items reuse the picture icon.
        inputMenu.getChatExtendMenu().registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, ITEM_PICTURE);
        inputMenu.getChatExtendMenu().registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, ITEM_TAKE_PICTURE);
        inputMenu.getChatExtendMenu().registerMenuItem(R.string.demo_chat_video, R.drawable.ease_chat_image_selector, ITEM_VIDEO);
        inputMenu.getChatExtendMenu().registerMenuItem(R.string.demo_chat_file, R.drawable.ease_chat_image_selector, ITEM_FILE);
    }

    /** The actions the helper left: picking or taking a picture. */
    private void onExtendMenuItemClick(int itemId) {
        if (itemId == ITEM_PICTURE) {
            // Any picker that returns an image URI may answer; the URI is read back under
            // REQUEST_CODE_LOCAL.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_LOCAL);
        } else if (itemId == ITEM_TAKE_PICTURE) {
            // Named by the current time in milliseconds, so each capture gets a new file in the
            // external cache directory.
            cameraFile = new File(mContext.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            // FileProvider.getUriForFile throws IllegalArgumentException when no provider with the
            // authority package name plus ".fileprovider" covers that file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                            mContext.getPackageName() + ".fileprovider", cameraFile)), REQUEST_CODE_CAMERA);
        }
    }

    /** Command messages carry nothing to show. */
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /** Sends a message of this chat and shows it in the list. */
    protected void sendMessage(EMMessage message) {
        // A null message is ignored.
        if (message == null) {
            return;
        }
        // Attributes are added before sending so they travel with the message.
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // For example chatType 2 sends as GroupChat, 3 as ChatRoom.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The shared callback refreshes the list when the send ends and toasts a failure.
        message.setMessageStatusCallback(messageStatusCallback);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Scrolling to the latest right after sending shows the new message at once, still in its
        // sending state.
        messageList.refreshToLatest();
    }

    protected void sendFileByUri(Uri uri) {
        // createSendMessage takes no recipient, so it is set explicitly below; the same holds for
        // image and video.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        message.setBody(new EMNormalFileMessageBody(uri));
        message.setTo(toChatUsername);
        sendMessage(message);
    }

    protected void sendImageMessage(Uri uri) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setBody(new EMImageMessageBody(uri));
        message.setTo(toChatUsername);
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        // The video is referenced by a file URI built from its local path; thumbPath and
        // videoLength are passed through unchanged.
        message.setBody(new EMVideoMessageBody(Uri.fromFile(new File(videoPath)), thumbPath, videoLength));
        message.setTo(toChatUsername);
        sendMessage(message);
    }

    /** Writes "@username " into the input (the "@" only when asked). */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // Appends at the end of the text, not at the cursor; for example ("user1", true) adds
        // "@user1 ".
        inputMenu.getPrimaryMenu().getEditText().append((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a capture has been started.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results send nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery result must carry a data URI; a camera result is read from the file named in
        // cameraFile, and only if that file exists.
        if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            sendImageMessage(data.getData());
        } else if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendImageMessage(Uri.fromFile(cameraFile));
        }
    }

    private void refreshOnUiThread() {
        // Skipped before attach or before the list is found; refreshMessages then runs on the UI
        // thread.
        if (mContext != null && messageList != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageList.refreshMessages();
                }
            });
        }
    }
}
