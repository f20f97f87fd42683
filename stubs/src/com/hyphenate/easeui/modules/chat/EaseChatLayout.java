package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;

import org.json.JSONObject;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. A whole chat: the message list above the input.
 * Sending gives the listener the message to add attributes to, sends it through the chat store
 * and shows it in the list; a send error goes to the listener. There is no translation service and
 * no typing notice (nobody is on the other side).
 */
public class EaseChatLayout extends LinearLayout {
    /** Error code of a translation: no translation service. */
    public static final int TRANSLATION_NOT_AVAILABLE = 1;

    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private final EasePopupWindowHelper menuHelper = new EasePopupWindowHelper();
    private String conversationId;
    private int chatType = 1;
    private OnChatLayoutListener listener;
    private JSONObject quoteInfo;

    public EaseChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageListLayout = new EaseChatMessageListLayout(context);
        addView(messageListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = createInputMenu(context);
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputMenu.getPrimaryMenu().setOnSendListener(new EaseChatPrimaryMenu.OnSendListener() {
            @Override
            public void onSend(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
            }
        });
        inputMenu.setOnExtendItemClickListener(new EaseChatExtendMenu.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemId) {
                if (listener != null) {
                    listener.onChatExtendMenuItemClick(view, itemId);
                }
            }
        });
        inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The input part this layout uses; a subclass may give its own. */
    protected EaseChatInputMenu createInputMenu(Context context) {
        return new EaseChatInputMenu(context);
    }

    /** Opens the conversation with this user or group; chatType 1 single, 2 group, 3 chat room. */
    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageListLayout.init(conversationId, chatType);
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    /** Language messages would be translated into; there is no translation service. */
    public void setTargetLanguageCode(String languageCode) {
    }

    /** Typing notices go to the other side, which does not exist here. */
    public void turnOnTypingMonitor(boolean turnOn) {
    }

    /** Shows or hides an item of the long-press menu. */
    public void findItemVisible(int id, boolean visible) {
        menuHelper.findItemVisible(id, visible);
    }

    /** Writes "@username " into the input. */
    public void inputAtUsername(String username, boolean autoAddAtSymbol) {
        inputMenu.getPrimaryMenu().getEditText().append((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    public String getInputContent() {
        return inputMenu.getPrimaryMenu().getEditText().getText().toString();
    }

    /** The next message sent quotes this one (JSON with msgID, msgPreview, msgType, msgSender). */
    public void setMessageQuoteInfo(JSONObject quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (listener != null) {
            listener.addMsgAttrsBeforeSend(message);
        }
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (quoteInfo != null) {
            message.setAttribute("msgQuote", quoteInfo.toString());
            quoteInfo = null;
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onChatError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        messageListLayout.refreshToLatest();
    }

    /** No translation service exists, so the listener is told the translation failed. */
    public void translateMessage(EMMessage message, boolean isTranslation) {
        if (listener != null) {
            listener.translateMessageFail(message, TRANSLATION_NOT_AVAILABLE, "No translation service");
        }
    }

    /** Replaces the content of a message of this account. */
    public void modifyMessage(String msgId, EMMessageBody body) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        if (message != null) {
            message.setBody(body);
        }
        messageListLayout.refreshMessages();
    }

    public void deleteMessage(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations()
                .get(message.conversationId());
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
        messageListLayout.refreshMessages();
    }
}
