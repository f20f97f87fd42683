/*
 * Serializable completed-order summary with ids, a double sum and countPrice, status and payment
 * codes, address and time strings, and its CompeleteList line items.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

public class CompleteOrderList implements Serializable {

	public int bid;
	public int gid;
	public int uid;
	public double sum;
	public int batch;
	public int count;
	public int mrid;
	public int status;
	public int push;
	public int payType;
	public int forwardId;
	public int poster;
	public String orderNum;
	public String title;
	public String mobile;
	public String orderTime;
	public String adress;
	public String units;

	public double countPrice;
	public String endTime;
	public String startTime;

	public String arriverTime;
	/**
	 * toString appends this list last, printing each item through CompeleteList's own toString.
	 */
	public List<CompeleteList> list;

	@Override
	public String toString() {
		return "CompleteOrderList [units=" + units + ", endTime=" + endTime + ", startTime=" + startTime + ", adress=" + adress + ", arriverTime=" + arriverTime + ", batch=" + batch + ", bid=" + bid + ", count=" + count + ", gid="
				+ gid
				+ ", mrid=" + mrid + ", push=" + push + ", mobile=" + mobile + ", orderNum=" + orderNum + ", orderTime=" + orderTime + ", payType=" + payType + ", sum=" + sum + ", countPrice="
				+ countPrice + ", poster=" + poster + ", status=" + status + ", title=" + title + ", uid=" + uid + ", forwardId=" + forwardId + ", list=" + list + "]";
	}

}
