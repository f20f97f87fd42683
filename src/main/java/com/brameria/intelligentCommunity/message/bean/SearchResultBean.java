/*
 * Holds one search hit for a user or friend, with the same profile fields as the friend beans, as
 * serializable public fields.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class SearchResultBean implements Serializable {
    public int uid;
    public String ownerId;
    public String  friendId;
    public String aliasName;
    public String avatar;
    public String signature;
    public int sex;
    public int type;

    @Override
    public String toString() {
        // Unlike the similar friend beans, this prints ownerId; only uid is left out.
        return "NewFriendBean [friendId=" + friendId + ", ownerId=" + ownerId + ", aliasName=" + aliasName + ", avatar=" + avatar + ", signature=" + signature + ", sex=" + sex + ", type=" + type  + "]";
    }
}
