/*
 * Holds a friend entry together with its status and owner id, as serializable public fields.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class NewFriendBean implements Serializable {
    public String friendId;
    public String aliasName;
    public String avatar;
    public String signature;
    public int sex;
    public int type;
    /**
     * Neither status nor ownerId is printed by toString.
     */
    public int status;
    public String ownerId;

    @Override
    public String toString() {
        return "NewFriendBean [friendId=" + friendId + ", aliasName=" + aliasName + ", avatar=" + avatar + ", signature=" + signature + ", sex=" + sex + ", type=" + type  + "]";
    }
}
