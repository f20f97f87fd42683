/*
 * Holds one featured product entry. Prices, sales and the minimum group count are strings,
 * alongside a stock-limit flag, a status code and an optional promotion object.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 特供数据
 */
public class HomeSpecialProvisionList implements Serializable {
    public String title; //标题
    public int pid; //商品ID
    public String price; //商品原来的价格
    public String jinhuo_price; //商品降低之后的价格
    public String sales; //销售量
    public String min_group_num; //最低下单的数量
    public String img; //商品的图片
	public String quantityFlag; //是否有库存限制

	/**
	 * Kept as a string, so checks compare text such as "3" rather than ints.
	 */
	public String status; //状态：0判断是否是常规商品，1是代表里面放的是产品，2时尚购，3特供

	public SpecialPromotion promotionInfo;//促销信息

	@Override
	public String toString() {
		// Leaves out quantityFlag, status and promotionInfo, and quotes the int pid in the same
		// way as the strings.
		return "HomeSpecialProvisionList{" +
				"title='" + title + '\'' +
				", pid='" + pid + '\'' +
				", price='" + price + '\'' +
				", jinhuo_price='" + jinhuo_price + '\'' +
				", sales='" + sales + '\'' +
				", min_group_num='" + min_group_num + '\'' +
				", img='" + img + '\'' +
				'}';
	}
}
