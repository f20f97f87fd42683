/*
 * Serializable record for a followed item that holds every value, prices and counts included, as a
 * string, plus a nested SpecialPromotion.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class AttentionBean implements Serializable {
	public String id;
	public String name;
	public String count;
	public String img;
	public String pid;
	public String title;
	public String newprice;
	public String marketprice;
	public String sales;
	public String issx;
	public String quantityFlag;
	/**
	 * toString embeds this object through string concatenation, which prints "null" when it is
	 * unset.
	 */
	public SpecialPromotion promotionInfo;
	@Override
	public String toString() {
		return "AttentionBean{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", count='" + count + '\'' +
				", img='" + img + '\'' +
				", pid='" + pid + '\'' +
				", title='" + title + '\'' +
				", newprice='" + newprice + '\'' +
				", marketprice='" + marketprice + '\'' +
				", sales='" + sales + '\'' +
				", issx='" + issx + '\'' +
				", quantityFlag='" + quantityFlag + '\'' +
				", promotionInfo=" + promotionInfo +
				'}';
	}
}
