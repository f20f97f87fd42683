/*
 * Holds one friend entry as public fields with no logic beyond toString; implementing Serializable
 * lets instances pass through Java object serialization.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class AcceptFriendBean implements Serializable {
    public String friendId;
    public String aliasName;
    public String avatar;
    public String signature;
    public int sex;
    public int type;
    private String ownerId;

    @Override
    public String toString() {
        // Prints every field except the private ownerId.
        return "NewFriendBean [friendId=" + friendId + ", aliasName=" + aliasName + ", avatar=" + avatar + ", signature=" + signature + ", sex=" + sex + ", type=" + type  + "]";
    }
}
