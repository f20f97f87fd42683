/*
 * Holds one group member's profile: owner and friend ids, alias, avatar, signature, sex and type,
 * as serializable public fields.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class GroupMembers implements Serializable {

    public String ownerId;
    public String aliasName;
    public String avatar;
    public String signature;
    public int     sex;
    public int     type;
    public String  friendId;


    @Override
    public String toString() {
        // ownerId is the one field left out of the printed text.
        return "NewFriendBean [friendId=" + friendId + ", aliasName=" + aliasName + ", avatar=" + avatar + ", signature=" + signature + ", sex=" + sex + ", type=" + type  + "]";
    }
}
