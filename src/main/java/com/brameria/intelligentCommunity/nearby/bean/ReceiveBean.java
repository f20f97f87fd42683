/*
 * Holds one receiving address with receiver name and phone; isDefault, mrid and waitpay are ints
 * that read 0 until set, and toString prints all seven fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
public String detailAddress;
public int isDefault;
public int mrid;
public String receiver;
public String receiverMobile;
public int uid;
public int waitpay;
@Override
public String toString() {
	return "ReceiveBean [detailAddress=" + detailAddress + ", isDefault=" + isDefault + ", mrid=" + mrid + ", receiver="
			+ receiver + ", receiverMobile=" + receiverMobile + ", uid=" + uid + ", waitpay=" + waitpay + "]";
}



}
