/*
 * Carries one QR-code order as public fields; status and payType are ints that read 0 until set,
 * and toString prints all nineteen fields on one line.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class QrCodeOrder implements Serializable {
	
	public String arriverTime;
	public String asmain;
	public int batch;
	public String color;//产品颜色
	public int count;
	public int gid;
	public String mobile;
	public String orderNum;
	public String orderTime;
	public int orderid;
	public int payType;
	public int poster;
	/**
	 * qrcode and useqrcode are separate strings, and nothing in this class links or checks one
	 * against the other.
	 */
	public String qrcode;	
	public int status;
	/**
	 * sum is a double, so money totals here carry binary rounding.
	 */
	public double sum;
	public String title;
	public int uid;
	public String useqrcode;
	public int vid;

	@Override
	public String toString() {
		return "QrCodeOrder [arriverTime=" + arriverTime + ", asmain=" + asmain + ", batch=" + batch + ", color=" + color
				+ ", count=" + count + ", gid=" + gid + ", mobile=" + mobile + ", orderNum=" + orderNum
				+ ", orderTime=" + orderTime + ", orderid=" + orderid + ", payType=" + payType + ", poster=" + poster
				+ ", qrcode=" + qrcode + ", status=" + status + ", sum=" + sum + ", title=" + title + ", uid=" + uid
				+ ", useqrcode=" + useqrcode + ", vid=" + vid + "]";
	}
	
	
	
	

}
