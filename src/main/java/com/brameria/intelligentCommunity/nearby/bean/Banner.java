/*
 * Serializable banner entry with image URL, name, post time, type, owner uid, a double price and a
 * number. Its toString prints every field.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Banner implements Serializable{

	public int id;
	public String imgUrl;
	public String name;
	public String postTime;
	public int type;
	public int uid;
	public double price;
	public int number;

	@Override
	public String toString() {
		return "Banner [id=" + id + ", imgUrl=" + imgUrl + ", name=" + name + ", postTime=" + postTime
				+ ", type=" + type + ", uid=" + uid + ", price=" + price + ", number=" + number + "]";
	}
}
