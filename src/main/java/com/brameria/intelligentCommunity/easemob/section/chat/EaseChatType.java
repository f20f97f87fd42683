package com.brameria.intelligentCommunity.easemob.section.chat;

/**
 * Kind of a card message, from its "type" attribute: 1 order, 2 and 3 goods, 4 unpaid reminder,
 * 5 paid, 6 check order info, 7 order info modified, 8 order info confirmed, 9 goods-return
 * reminder, 10 tracking number filled. Any other value is UNKNOWN.
 */
public enum EaseChatType {
    TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6, TYPE_7, TYPE_8, TYPE_9, TYPE_10, UNKNOWN;

    public static EaseChatType getType(String type) {
        if (type != null) {
            for (EaseChatType value : values()) {
                if (value != UNKNOWN && value.name().equals("TYPE_" + type.trim())) {
                    return value;
                }
            }
        }
        return UNKNOWN;
    }
}
