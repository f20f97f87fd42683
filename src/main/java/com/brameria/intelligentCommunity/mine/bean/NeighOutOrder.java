/*
 * Serializable order record with a name, start and end time strings, image url, message, phone,
 * price, id, memo, reason and typeid. toString prints every field.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 *外卖信息
 */
public class NeighOutOrder  implements Serializable{
	public String accpetname;//接单人姓名
	public String endtime;//结束时间
	public String starttime;//开始时间
	public String img;//图片url
	public String message;
	public String phone;
	/**
	 * poster and status are plain ints whose meanings are not fixed here.
	 */
	public int poster;
	public double price;
	public int status;
	public int id;
	public String memo;
	public String reason;
	public String typeid;
	@Override
	public String toString() {
		return "NeighOutOrder [accpetname=" + accpetname + ", endtime="
				+ endtime + ", starttime=" + starttime + ", img=" + img
				+ ", message=" + message + ", phone=" + phone + ", poster="
				+ poster + ", price=" + price + ", status=" + status + ", id="
				+ id + ", memo=" + memo + ", reason=" + reason + ", typeid="
				+ typeid + "]";
	}
  
}
