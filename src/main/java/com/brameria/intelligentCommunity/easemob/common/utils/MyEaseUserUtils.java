/*
 * Shows chat users' avatars and names, taking profile data from the user provider registered with
 * EaseIM, either globally or within a group. Avatar strings that parse as integers are loaded as
 * drawable resource ids, and anything else is loaded as a URL through Glide. Names are chosen in
 * order: contact remark, then nickname, then the raw username. When no provider is registered,
 * lookups give null, so the default avatar and plain username are shown.
 */
package com.brameria.intelligentCommunity.easemob.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.brameria.intelligentCommunity.R;

public class MyEaseUserUtils {

    /**
     * Returns null if no provider is registered or the provider knows no such user.
     */
    public static EaseUser getUserInfo(String username) {
        EaseUser user = null;
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
        if (userProvider != null) {
            user = userProvider.getUser(username);
        }
        return user;
    }

    public static EaseUser getGroupUserInfo(String group, String username) {
        EaseUser user = null;
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
        if (userProvider != null) {
            user = userProvider.getGroupUser(group, username);
        }
        return user;
    }

    /**
     * set avatar style
     */
    public static void setUserAvatarStyle(EaseImageView imageView) {
        EaseAvatarOptions config = EaseIM.getInstance().getAvatarOptions();
        // A zero option means not configured, so that attribute keeps whatever the image view
        // already has.
        if (config != null && imageView != null) {
            // set avatar shape
            if (config.getAvatarShape() != 0)
                imageView.setShapeType(config.getAvatarShape());
            // set avatar border width
            if (config.getAvatarBorderWidth() != 0)
                imageView.setBorderWidth(config.getAvatarBorderWidth());
            // set avatar border color
            if (config.getAvatarBorderColor() != 0)
                imageView.setBorderColor(config.getAvatarBorderColor());
            // set avatar radius
            if (config.getAvatarRadius() != 0)
                imageView.setRadius(config.getAvatarRadius());
        }
    }

    /**
     * set user's avatar
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        setUserAvatar(context, getUserInfo(username), imageView);
    }

    public static void setUserAvatar(Context context, String group, String username, ImageView imageView) {
        setUserAvatar(context, getGroupUserInfo(group, username), imageView);
    }

    /**
     * Does nothing if the context or view is null; a missing user or empty avatar shows
     * chat_default_avatar.
     */
    private static void setUserAvatar(Context context, EaseUser easeUser, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (easeUser != null && !TextUtils.isEmpty(easeUser.getAvatar())) {
            try {
                // A numeric avatar is treated as a resource id; a URL fails to parse and throws,
                // so the catch branch loads it as a URL, with a placeholder and full disk caching.
                int avatarResId = Integer.parseInt(easeUser.getAvatar());
                Glide.with(context).load(avatarResId).into(imageView);
            } catch (Exception e) {
                // not a resource id, load it as a url
                Glide.with(context).load(easeUser.getAvatar()).apply(
                        new RequestOptions().placeholder(R.drawable.chat_default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
            }
        } else {
            Glide.with(context).load(R.drawable.chat_default_avatar).into(imageView);
        }
    }

    /**
     * Works from a raw avatar string without any user lookup, and falls back to
     * ease_default_avatar instead of chat_default_avatar.
     */
    public static void showUserAvatar(Context context, String avatar, ImageView imageView) {
        if (TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(R.drawable.ease_default_avatar).into(imageView);
        } else {
            try {
                int avatarResId = Integer.parseInt(avatar);
                Glide.with(context).load(avatarResId).into(imageView);
            } catch (Exception e) {
                // not a resource id, load it as a url
                Glide.with(context).load(avatar).apply(
                        new RequestOptions().placeholder(R.drawable.ease_default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
            }
        }
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(String username, TextView textView) {
        setUserNickname(getUserInfo(username), username, textView);
    }

    public static void setUserNick(String group, String username, TextView textView) {
        setUserNickname(getGroupUserInfo(group, username), username, textView);
    }

    /**
     * A remark set for the username wins even over the group user's nickname; nothing happens when
     * the text view is null.
     */
    private static void setUserNickname(EaseUser easeUser, String username, TextView textView) {
        if (textView != null) {
            // 首先看用户是否设置了备注名称
            String result = getContactRemark(username);
            if (!TextUtils.isEmpty(result)) {
                textView.setText(result);
                return;
            }

            if (easeUser != null && !TextUtils.isEmpty(easeUser.getNickname())) {
                textView.setText(easeUser.getNickname());
            } else {
                textView.setText(username);
            }
        }
    }

    /**
     * Gives null without a provider, which setUserNickname treats as no remark.
     */
    private static String getContactRemark(String username){
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
        if (userProvider != null){
            return userProvider.getContactRemark(username);
        }
        return null;
    }

    /**
     * Uses the same remark, then nickname, then username order as setUserNickname, but only with
     * the global user, never a group member.
     */
    public static String getDisplayName(String username){
        String displayname;
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
        if (userProvider != null) {
            String result = userProvider.getContactRemark(username);
            if (!TextUtils.isEmpty(result)) {
                displayname = result;
            }else {
                EaseUser easeUser = userProvider.getUser(username);
                if (easeUser != null  && !TextUtils.isEmpty(easeUser.getNickname())) {
                    displayname = easeUser.getNickname();
                }else {
                    displayname = username;
                }
            }
        }else {
            displayname = username;
        }
        return displayname;
    }

    /**
     * Names with a count above 32 are shortened and get three dots appended; names that isChinese
     * accepts keep 16 characters and others keep 32, so a Latin name counting 40 becomes its first
     * 32 characters plus the dots, 35 in all.
     */
    public static String getLimitName(String name){
        int m = EaseCommonUtils.getCharacterCount(name);
        String result = name;
        if (m > 32){
            if (EaseCommonUtils.isChinese(name)){
                result = name.substring(0,16)+"...";
            }else {
                result = name.substring(0,32)+"...";
            }
        }
        return result;
    }
}
