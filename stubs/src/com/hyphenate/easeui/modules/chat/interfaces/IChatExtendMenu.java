package com.hyphenate.easeui.modules.chat.interfaces;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The grid of extra actions under the chat input (picture, goods, order...).
 */
public interface IChatExtendMenu {
    void clear();

    void registerMenuItem(int nameRes, int drawableRes, int itemId);
}
