/*
 * Carries a shop's display details (name, address, phone, image, service area and hours) as
 * serializable public fields, and is embedded in MsgAttentionShop.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class MsgShop implements Serializable {
	public String address;
	public String authInfo;
	public String describes;
	/**
	 * distance is a String here, whereas PeripheralMerchant stores it as a double.
	 */
	public String distance;
	public String img;
	public String name;
	public String phone;
	public String sendDesribe;
	public String serviceArea;
	/**
	 * Opening and closing times are Strings, so any time comparison must parse them first.
	 */
	public String serviceOntime;
	public String serviceStoptime;
	public String type;
	public int status;
	@Override
	public String toString() {
		// Prints all thirteen fields in declaration order.
		return "MsgShop [address=" + address + ", authInfo=" + authInfo + ", describes=" + describes + ", distance="
				+ distance + ", img=" + img + ", name=" + name + ", phone=" + phone + ", sendDesribe=" + sendDesribe
				+ ", serviceArea=" + serviceArea + ", serviceOntime=" + serviceOntime + ", serviceStoptime="
				+ serviceStoptime + ", type=" + type + ", status=" + status + "]";
	}

	

}
