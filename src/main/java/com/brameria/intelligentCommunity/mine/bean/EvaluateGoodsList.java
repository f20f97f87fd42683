/*
 * Serializable goods row that ToEvaluateAdapter reads for img, name, color, price and count. Every
 * field is a String, amounts and ids included, so any numeric use needs parsing first.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 待评价&审核中的商品列表
 */
public class EvaluateGoodsList implements Serializable {
	public String refundAmount;
	public String specs;
	public String type;
	public String color;// 产品规格
	public String id;
	public String img;
	public String name;
	public String pid;
	public String node;
	public String opt_time;
	public String orderid;
	public String pname;
	public String price;
	public String remark;
	public String count;
	public String uid;
	public String reason;

	public String sum;// (退款总金额，审核中有用)
	public String ordernum;
	public String status;// 退款类型（1：退订单 2:退商品 3：退套餐）
}
