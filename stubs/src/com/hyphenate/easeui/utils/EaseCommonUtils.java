package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Message digests and text measures.
 */
public class EaseCommonUtils {
    /** One line that stands for the message in lists: its text, or the kind of its content. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null || message.getBody() == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            case FILE:
                return "[文件] " + ((EMFileMessageBody) message.getBody()).getFileName();
            case CUSTOM:
                return "[" + ((EMCustomMessageBody) message.getBody()).event() + "]";
            default:
                return "";
        }
    }

    /** Length for display limits: a Chinese character counts 2, any other character 1. */
    public static int getCharacterCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += isChineseChar(text.charAt(i)) ? 2 : 1;
        }
        return count;
    }

    /** True when the text holds a Chinese character. */
    public static boolean isChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isChineseChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChineseChar(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
