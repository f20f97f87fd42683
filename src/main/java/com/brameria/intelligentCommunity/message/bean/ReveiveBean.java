/*
 * Delivery address record (receiver, mobile and detailed address) embedded in ReminderListBean,
 * with toString printing all four fields.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class ReveiveBean implements Serializable {
	
	public String detailAddress;
	public int mrid;
	public String receiver;
	public String receiverMobile;
	@Override
	public String toString() {
		return "ReveiveBean [detailAddress=" + detailAddress + ", mrid=" + mrid + ", receiver=" + receiver
				+ ", receiverMobile=" + receiverMobile + "]";
	}

	
}
