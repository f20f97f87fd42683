/*
 * Carries one group-buy item as plain public fields, filled by whatever parses the server reply.
 * Being Serializable, an instance can be put into a Bundle or Intent extra and passed between
 * screens, and toString prints every field by name for inspection.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 团购商品实体类
 */
public class GroupPurchase implements Serializable {
	public String arriverTime;
	public String asmian;
	public String color;
	public String detail;
	public int firstPaged;
	public int forwardId;// 转发者id
	public int gid;// 团购商品id
	public String img;// 商品图片地址
	public double newprice;
	public double oldprice;
	public double costPrice;
	public String location;
	public String note;// 备注
	public String postTime;
	public int quantity;// 数量
	public int sales;// 已售数量
	public String title;
	public int type;
	public int uid;
	public int vid;
	public String villageName;

	/**
	 * Fields appear in declaration order; a newly added field shows in this output only if it is
	 * added here as well.
	 */
	@Override
	public String toString() {
		return "GroupPurchase [arriverTime=" + arriverTime + ", asmian="
				+ asmian + ", color=" + color + ", detail=" + detail
				+ ", firstPaged=" + firstPaged + ", forwardId=" + forwardId
				+ ", gid=" + gid + ", img=" + img
				+ ", newprice=" + newprice + ", oldprice=" + oldprice
				+ ", costPrice=" + costPrice + ", location=" + location
				+ ", note=" + note + ", postTime=" + postTime + ", quantity="
				+ quantity + ", sales=" + sales + ", title=" + title
				+ ", type=" + type + ", uid=" + uid + ", vid=" + vid
				+ ", villageName=" + villageName + "]";
	}

}
