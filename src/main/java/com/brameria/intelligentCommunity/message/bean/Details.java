/*
 * Describes one line of an order (product, quantity, unit price and image); OrderListBean holds a
 * list of these.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class Details implements Serializable {
	public int odid;
	public int orderid;
	public int pid;
	public String proName;
	public int quantity;
	public double price;
	public String img;
	@Override
	public String toString() {
		// Prints all seven fields in declaration order.
		return "Details [odid=" + odid + ", orderid=" + orderid + ", pid="
				+ pid + ", proName=" + proName + ", quantity=" + quantity
				+ ", price=" + price + ", img=" + img + "]";
	}

}
