/*
 * Holds a saved receiver address with its owner uid, a default marker and an id, all as public
 * fields, and toString prints every one of them.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class DetailAddress implements Serializable {
    public String detailAddress;
    public int isDefault;
    public int mrid;
    public String receiver;
    public String receiverMobile;
    public int uid;

    @Override
    public String toString() {
        return "DetailAddress [detailAddress=" + detailAddress + ", isDefault=" + isDefault + ", mrid=" + mrid + ", receiver=" + receiver + ", receiverMobile=" + receiverMobile
                + ", uid=" + uid + "]";
    }
}
