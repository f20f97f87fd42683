/*
 * Holds one order reminder: order number and sum, title and detail, the delivery address mapped
 * into a ReveiveBean, and product and navigation fields.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class ReminderListBean implements Serializable {

	public String detail;
	public int id;
	public int mrid;
	public String orderNum;
	public String postTime;
	public double sum;
	public String title;
	public String specs;//规格
	public int stauts;
	public int type;
	public int uid;
	/**
	 * reveive prints through its own toString, or as null when unset.
	 */
	public ReveiveBean reveive;
	public int pid;//商品id
	public String location;//地址
	public String color;//规格
	public int forwordType;//跳转界面
	public String msgid;
	@Override
	public String toString() {
		// specs, pid, location, color, forwordType and msgid are not included in the printed text.
		return "ReminderListBean [detail=" + detail + ", id=" + id + ", mrid=" + mrid + ", orderNum=" + orderNum
				+ ", postTime=" + postTime + ", sum=" + sum + ", title=" + title + ", stauts=" + stauts + ", type="
				+ type + ", uid=" + uid + ", reveive=" + reveive + "]";
	}
	
}
