/*
 * Holds one entry of a friend list: friend id, alias, avatar, signature, sex and type, as
 * serializable public fields.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class AllFriendsBean implements Serializable {
    public int uid;
    public String friendId;
    public String aliasName;
    public String avatar;
    public String signature;
    public int sex;
    public int type;

    @Override
    public String toString() {
        // uid is left out of the printed text, while every other field appears.
        return "AllFriendsBean [friendId=" + friendId + ", aliasName=" + aliasName + ", avatar=" + avatar + ", signature=" + signature + ", sex=" + sex + ", type=" + type  + "]";
    }
}
