/*
 * Holds one entry in the user's own group purchase list: times as strings, price and cost price as
 * doubles, and forwarding counts and ids.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 我的拼单
 */
public class MyPoolList implements Serializable {
	public String post_time;
	public String end_time;
	public String asmian;
	public String title;
	public double newprice;
	public int gid;
	public double cost_price;
	public int fowordNum;//转发的记录条数
	public int forwardId;
	public int status;

	@Override
	public String toString() {
		// status is not printed.
		return "MyPoolList [post_time=" + post_time + ", end_time=" + end_time + ", asmian=" + asmian + ", title=" + title + ", newprice=" + newprice + ", gid=" + gid + ", cost_price="+cost_price+", fowordNum=" +fowordNum + ", forwardId="
				+ forwardId + "]";
	}
}
