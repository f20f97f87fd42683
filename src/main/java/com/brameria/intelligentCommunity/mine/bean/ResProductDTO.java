/*
 * Serializable product row in which every field is a String, amounts and counts included. It has
 * separate pimg and img image fields.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 审核中商品
 */
public class ResProductDTO implements Serializable {
	public String refundType;
	public String pimg;
	public String id;
	public String img;
	public String pname;
	public String pid;
	public String specs;
	public String price;
	public String remark;
	public String count;
	public String status;
	public String refundAmount;
}
