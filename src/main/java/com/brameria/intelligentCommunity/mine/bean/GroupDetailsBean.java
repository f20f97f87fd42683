/*
 * A serializable value object for one item line of a group-purchase order, kept as public fields
 * with no checks.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: GroupDetailsBean
 * @Description: 拼团订单详情实体类
 * 
 */
public class GroupDetailsBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after the class
	 * changes, as long as this value stays the same.
	 */
	private static final long serialVersionUID = -6440228575295313049L;

	/**
	 * 颜色code,图片路径,尺码和库存id,数量
	 */
	public String color;
	public String img;
	public int odid;
	public int quantity;

	@Override
	public String toString() {
		return "GroupDetailsBean [color=" + color + ", img=" + img + ", odid="
				+ odid + ", quantity=" + quantity + "]";
	}

}
