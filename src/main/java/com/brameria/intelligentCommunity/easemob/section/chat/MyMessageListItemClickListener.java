package com.brameria.intelligentCommunity.easemob.section.chat;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/**
 * Click listener of the chat rows, with the pay and revise buttons of the order cards.
 */
public interface MyMessageListItemClickListener extends MessageListItemClickListener {
    void onPay();

    void onRevise();
}
