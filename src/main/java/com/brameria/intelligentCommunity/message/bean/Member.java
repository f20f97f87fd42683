/*
 * Friend-list member record with the same friend fields as AllFriendsBean, plus header, ownerId
 * and an unread message count.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class Member implements Serializable {

    public String header;
    public String ownerId;
    /**
     * unreadMsgCount is a plain int with no bounds check, so nothing here keeps it non-negative.
     */
    public int unreadMsgCount;

    public int     uid;
    public String  friendId;
    public String  aliasName;
    public String  avatar;
    public String  signature;
    public int     sex;
    public int     type;

    @Override
    public String toString() {
        // header, ownerId, uid and unreadMsgCount are left out of the printed text.
        return "NewFriendBean [friendId=" + friendId + ", aliasName=" + aliasName + ", avatar=" + avatar + ", signature=" + signature + ", sex=" + sex + ", type=" + type  + "]";
    }
}
