package com.brameria.intelligentCommunity.easemob.common.constant;

import com.brameria.intelligentCommunity.easemob.common.utils.MD5;

/**
 * Constants of the chat.
 */
public class DemoConstant {
    /**
     * Body text (and "Md5Flag" attribute) of a card message, whose content is in its "type" and
     * "info" attributes: the MD5 of a fixed phrase, so that no typed text equals it.
     */
    private static final String MD5_FLAG = MD5.encrypt2MD5("intelligentCommunity chat card");

    public static String getMd5Flag() {
        return MD5_FLAG;
    }
}
