/*
 * Serializable order summary with time strings, int codes for order type, payment and status, a
 * double sum, and its DetailsBean lines in details. toString prints every field, the details list
 * included.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
	public String sendTime;
	public String pay_time;
	public String receive_time;
	public String cancel_time;
	public String refound_time;
	public int count;
	/**
	 * isSendNow is a String rather than a boolean, so any check must compare text values.
	 */
	public String isSendNow;//是否尽快送达
	public int mrid;
	public String orderNum;
	public String orderTime;
	public int orderType;//订单类型：   0普通订单 2拼团订单 3砍价订单
	public int orderid;
	public int payType;
	public String message;
	public int mid;
	public int sid;
	public int status;
	/**
	 * sum defaults to 0.0 when never set, so a zero sum can't be told apart from a missing one.
	 */
	public double sum;
	public int uid;
	public int push;
	public int vid;
	public List<DetailsBean> details;

	@Override
	public String toString() {
		return "OrderListBean [sendTime=" + sendTime + ", pay_time=" + pay_time
				+ ", receive_time=" + receive_time + ", cancel_time=" + cancel_time
				+ ", refound_time=" + refound_time + ", count=" + count
				+ ", isSendNow=" + isSendNow + ", mrid=" + mrid + ", orderNum="
				+ orderNum + ", orderTime=" + orderTime + ", orderType="
				+ orderType + ", orderid=" + orderid + ", payType=" + payType
				+ ", message=" + message + ", mid=" + mid + ", sid=" + sid
				+ ", status=" + status + ", sum=" + sum + ", uid=" + uid
				+ ", push=" + push + ", vid=" + vid + ", details=" + details
				+ "]";
	}

}
