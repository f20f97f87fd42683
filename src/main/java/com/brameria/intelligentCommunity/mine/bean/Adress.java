/*
 * Serializable delivery address with receiver name, mobile and address line, plus the int codes
 * uid, mrid and isDefault. toString prints every field in order.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Adress implements Serializable {
    public String detailAddress;
    public String receiver;
    public String receiverMobile;
    public int uid;
    public int mrid;
    public int isDefault;

    @Override
    public String toString() {
        return "Adress [detailAddress=" + detailAddress + ", receiver=" + receiver + ", receiverMobile="
                + receiverMobile + ", uid=" + uid + ", mrid=" + mrid + ", isDefault=" + isDefault + "]";
    }

}
