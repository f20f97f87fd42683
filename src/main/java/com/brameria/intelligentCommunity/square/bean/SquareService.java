/*
 * Serializable service listing that SquareServiceParser builds from each element of the resultdata
 * list array, with the location held as lat and lng doubles and distance kept as text.
 */
package com.brameria.intelligentCommunity.square.bean;

import java.io.Serializable;

/**
 * 邻里互助（提供服务/获取服务）
 * 
 * 
 */
public class SquareService implements Serializable {
	public String address;
	public int count;
	public String distance;
	 public String img;
	 public double lat;
	 public double lng;
	 public String name;
	 public String phone;
	 public String content;
	 public String addTime;
	 public int sid;
	 public int type;
	 
	 public int flag;
	 public int uid;
	

	/**
	 * Lists every field except content.
	 */
	@Override
	public String toString() {
		return "SquareService [address=" + address + ", count=" + count
				+ ", distance=" + distance + ", img=" + img + ", lat=" + lat
				+ ", lng=" + lng + ", name=" + name + ", phone=" + phone
				+ ", addTime=" + addTime + ", sid=" + sid + ", type=" + type
				 +", flag="+flag+", uid="+uid+"]";
	}

}
