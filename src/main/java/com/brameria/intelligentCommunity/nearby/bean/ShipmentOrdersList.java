/*
 * Carries one shipped order as public fields: times, ids, buyer and receiver contacts, two user
 * beans, the address, the detail list and prices. toString prints every field and renders the
 * nested beans and the list through their own toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;

import java.io.Serializable;
import java.util.List;

public class ShipmentOrdersList implements Serializable {
	public String sendTime;
	public String pay_time;
	public String receive_time;
	public String cancel_time;
	public String refound_time;
	public String units;
	public String endTime;
	public String startTime;
	public int uid;
	public int forwardId;
	public int batch;
	public int bid;
	public int gid;
	public int push;
	public int mrid;
	public String orderNum;
	public String orderTime;
	public int payType;
	public int poster;
	public int status;
	/**
	 * Amounts here are doubles and carry binary rounding, so round before display.
	 */
	public double countPrice;
	public String title;
	/**
	 * count is a string in this class, so parse it before any arithmetic.
	 */
	public String count;
	public String arriverTime;
	public String mobile;
	public String receiver;
	public String receive_mobile;
	public String receive_address;
	public String message;
	/**
	 * This one declaration makes two separate user fields, user and users, each null until set.
	 */
	public MomentUserBean user,users;
	public DetailAddress adress;
	/**
	 * The detail rows stay null until assigned, so check before iterating.
	 */
	public List<DetailsBean> list;
	public int iswlfh;
	public double sum;//售价
	public double original_price;//市场价
	/**
	 * Holds the pay method as text next to the int payType, and nothing here keeps the two in
	 * step.
	 */
	public String dict_item_name;//支付方式
	public double freight;


	/**
	 * toString prints payNumber last, after freight.
	 */
	public String payNumber;


	@Override
	public String toString() {
		return "ShipmentOrdersList [sendTime=" + sendTime + ", pay_time=" + pay_time + ", receive_time=" + receive_time
				+ ", cancel_time=" + cancel_time + ", refound_time=" + refound_time + ", units=" + units + ", endTime="
				+ endTime + ", startTime=" + startTime + ", uid=" + uid + ", forwardId=" + forwardId + ", batch="
				+ batch + ", bid=" + bid + ", gid=" + gid + ", push=" + push + ", mrid=" + mrid + ", orderNum="
				+ orderNum + ", orderTime=" + orderTime + ", payType=" + payType + ", poster=" + poster + ", status="
				+ status + ", countPrice=" + countPrice + ", title=" + title + ", count=" + count + ", arriverTime="
				+ arriverTime + ", mobile=" + mobile + ", receiver=" + receiver + ", receive_mobile=" + receive_mobile
				+ ", receive_address=" + receive_address + ", message=" + message + ", user=" + user + ", users=" + users + ", adress="
				+ adress + ", list=" + list + ", iswlfh=" + iswlfh + ", sum=" + sum + ", original_price=" + original_price+ ", dict_item_name=" + dict_item_name+ ", freight=" + freight
						+ "payNumber=" + payNumber+ "]";
	}
	
	

}
