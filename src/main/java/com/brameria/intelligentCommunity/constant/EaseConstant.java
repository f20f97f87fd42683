package com.brameria.intelligentCommunity.constant;

import com.brameria.intelligentCommunity.easemob.common.constant.DemoConstant;

/**
 * Chat constants as the conversation list names them.
 */
public class EaseConstant {
    /** Body text of a card message: the same flag the chat screens send. */
    public static String getMd5Flag() {
        return DemoConstant.getMd5Flag();
    }
}
