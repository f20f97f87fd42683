/*
 * Holds one order row for logistics management as strings, plus a nested Adress object from the
 * mine package. Payment type and the order and batch status codes also arrive as strings, so
 * checks compare text rather than numbers. toString prints most fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.mine.bean.Adress;

import java.io.Serializable;

/**
 * 物流管理订单实体类
 */
public class ManagerOrderList implements Serializable {
	public String order_num;//订单号
	public String img; //订单图片
	public String consignee;//接单人姓名
	public String order_time;//下单时间
	public String payType;//判断在线支付还是线下支付 0代表在线 1 线下支付
	public String payNumber;

	public String businessType; //订单跟踪的状态（代表用户的状态，查看订单）
	public String order_type;//订单类型
	public String tgOrderStatus;//团购定单操作类型 1 --待处理 2--已处理 3 --待发货 4--已发货 5--已退款 6--不处理并退款
	public String batchOrderStatus;//订单操作类型 1--待处理 2--已处理 3--待发货 4--已发货 5--已退款 6--不处理并退款
	public String iswlfh;//标识
	public String title;
	public String sum;

	public String quantityFlag;//库存是否为0
	public Adress address;

	public String orderid;
	public String color;
	public String count;
	public String gid;
	public String bid;
	public String pid;



	@Override
	public String toString() {
		// Omits payNumber, quantityFlag and address.
		return "ManagerOrderList [order_num=" + order_num + ", img=" + img + ", consignee=" + consignee + ", order_time=" + order_time + ", businessType="
				+ businessType + ", order_type=" + order_type + ", tgOrderStatus=" + tgOrderStatus + ", batchOrderStatus=" + batchOrderStatus + ", iswlfh=" + iswlfh
				+ ", title=" + title + ", sum=" + sum + ", payType=" + payType + ", orderid=" + orderid + ", color=" + color + ", count=" + count + ", gid=" + gid + ", bid=" + bid
				+ ", pid=" + pid + "]";
	}

}
