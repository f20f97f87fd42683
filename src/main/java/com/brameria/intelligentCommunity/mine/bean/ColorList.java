/*
 * Serializable holder for one specification line of an order. Its fields are public and read
 * directly, with setters only for count, minimum count and unit.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 订单中的一个规格（颜色）行
 */
public class ColorList implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 规格名 */
	public String name;
	public String color;
	/** 选购数量 */
	public int count;
	/** 起订数量 */
	public int mincount;
	public String unit;
	public String img;
	public String price;
	public String quantity;
	public String quantityFlag;
	public int state;
	public String tag;
	public int pid;
	/** "1" 表示限制库存 */
	public String stockLimit;
	/** 库存数量 */
	public String stockQuantity;

	public void setCount(int count) {
		this.count = count;
	}

	public void setMincount(int mincount) {
		this.mincount = mincount;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
