/*
 * Holds one sub-order record with every field as a String, orderid and status included. toString
 * wraps each value in single quotes.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class SubOrder implements Serializable{

	public String title;
	public String orderid;
	public String subOrderNum;
	public String orderTime;
	public String psdate;
	public String username;
	public String img;
	/**
	 * Because status is a String, compare it with equals against text codes and not with ==.
	 */
	public String status;

	@Override
	public String toString() {
		return "SubOrder{" +
				"title='" + title + '\'' +
				", orderid='" + orderid + '\'' +
				", subOrderNum='" + subOrderNum + '\'' +
				", orderTime='" + orderTime + '\'' +
				", psdate='" + psdate + '\'' +
				", username='" + username + '\'' +
				", img='" + img + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
