/*
 * Serializable order line with int ids, product name, quantity, a double price, image, spec, and a
 * username, mobile and address. OrderListBean holds a list of these as details. toString prints
 * every field.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class DetailsBean implements Serializable {
	public int odid;
	public int orderid;
	public int pid;
	public int bid;
	public String proName;
	public int quantity;
	public double price;
	public String img;
	public String color;
	public String username;
	public String mobile;
	public String address;

	@Override
	public String toString() {
		return "DetailsBean [odid=" + odid + ", orderid=" + orderid + ", pid="
				+ pid + ", bid=" + bid + ", proName=" + proName + ", quantity="
				+ quantity + ", price=" + price + ", img=" + img + ", color="
				+ color + ", username=" + username + ", mobile=" + mobile
				+ ", address=" + address + "]";
	}

}
