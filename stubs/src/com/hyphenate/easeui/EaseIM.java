package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. Settings of the chat UI: the app's user profile provider and the avatar style.
 */
public class EaseIM {
    private static final EaseIM instance = new EaseIM();

    private EaseUserProfileProvider userProvider;
    private final EaseAvatarOptions avatarOptions = new EaseAvatarOptions();

    public static EaseIM getInstance() {
        return instance;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }
}
