package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. The app tells the chat UI who a user is.
 */
public interface EaseUserProfileProvider {
    EaseUser getUser(String username);

    EaseUser getGroupUser(String groupId, String username);

    String getContactRemark(String username);
}
