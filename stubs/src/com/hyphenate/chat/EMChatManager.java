package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Each account has its own conversations, kept in memory for the life of
 * the process. A sent message is stored in its conversation; nothing is delivered to another
 * device.
 */
public class EMChatManager {
    /** Error code: the message has no receiver. */
    static final int MESSAGE_INVALID = 500;

    private final EMClient client;
    /** Conversations per account; the key null holds those made while nobody is logged in. */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Sends a message: it gets the logged-in account as sender and the current time, is kept in
     * its conversation and the status callback is told the result. Without a logged-in account the
     * message is kept as failed; without a receiver it is refused and not kept.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (TextUtils.isEmpty(message.getTo())) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(MESSAGE_INVALID, "The message has no receiver");
            }
            return;
        }
        String user = client.getCurrentUser();
        message.setFrom(user);
        message.setMsgTime(System.currentTimeMillis());
        getConversation(message.conversationId(), EMConversation.typeOf(message.getChatType()), true)
                .appendMessage(message);
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMGroupManager.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The conversation with a user or group, made empty when asked and absent. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        Map<String, EMConversation> store = store();
        EMConversation conversation = store.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            store.put(id, conversation);
        }
        return conversation;
    }

    /** The logged-in account's conversations by id (a synchronized map). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return store();
    }

    /** The conversations are held in memory, so loading only makes the account's store ready. */
    public void loadAllConversations() {
        getAllConversations();
    }

    public int getUnreadMessageCount() {
        Map<String, EMConversation> all = getAllConversations();
        int count = 0;
        synchronized (all) {
            for (EMConversation c : all.values()) {
                count += c.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** A message of the logged-in account by id, or null. */
    public EMMessage getMessage(String msgId) {
        Map<String, EMConversation> all = getAllConversations();
        synchronized (all) {
            for (EMConversation c : all.values()) {
                EMMessage m = c.getMessage(msgId);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    private Map<String, EMConversation> store() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            stores.put(user, store);
        }
        return store;
    }
}
