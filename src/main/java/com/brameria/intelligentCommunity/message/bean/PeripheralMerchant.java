/*
 * Describes one merchant for listing. It holds identity, contact and address, image, service area
 * and hours, minimum delivery amount, payment type, coordinates and distance, and flags for coupon
 * and follow state. All fields are public, and the class has no logic beyond toString.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class PeripheralMerchant implements Serializable {
	public String addTime;
	public String address;
	public String authInfo;
	public int count;
	public String describes;
	public String img;
	/**
	 * lat and lng are stored apart from distance, and nothing here derives one from the other.
	 */
	public double lat;
	public double lng;
	public int mid;
	public double minSendMoney;
	public String name;
	public int payType;
	public String phone;
	public String sendDesribe;//配送说明
	public String serviceArea;
	public String serviceOntime;
	public String serviceStoptime;
	public int sid;
	public int status;
	public String timeCost;
	public String type;
	public int vid;
	public double distance;
	/**
	 * couponed and isAttention are ints, not booleans, so any int value can be stored, not just 0
	 * or 1.
	 */
	public int couponed;
	public int isAttention;
	@Override
	public String toString() {
		// All twenty-five fields print in declaration order.
		return "PeripheralMerchant [addTime=" + addTime + ", address=" + address + ", authInfo=" + authInfo + ", count="
				+ count + ", describes=" + describes + ", img=" + img + ", lat=" + lat + ", lng=" + lng + ", mid=" + mid
				+ ", minSendMoney=" + minSendMoney + ", name=" + name + ", payType=" + payType + ", phone=" + phone
				+ ", sendDesribe=" + sendDesribe + ", serviceArea=" + serviceArea + ", serviceOntime=" + serviceOntime
				+ ", serviceStoptime=" + serviceStoptime + ", sid=" + sid + ", status=" + status + ", timeCost="
				+ timeCost + ", type=" + type + ", vid=" + vid + ", distance=" + distance + ", couponed=" + couponed
				+ ", isAttention=" + isAttention + "]";
	}

	


	
}
