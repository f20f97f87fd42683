/*
 * Holds one order line's color, image, ids, unit price and quantity as public fields; Serializable
 * so it can go in a Bundle, with toString printing all six.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class QrCodeDetails implements Serializable {

	public String color;
	public String img;
	public int odid;
	public int orderid;
	public double price;
	public int quantity;

	@Override
	public String toString() {
		return "QrCodeDetails [color=" + color + ", img=" + img + ", odid="
				+ odid + ", orderid=" + orderid + ", price=" + price
				+ ", quantity=" + quantity + "]";
	}

}
