/*
 * Serializable line item of a completed order, with image, color, ids, an int quantity and a
 * double price; CompleteOrderList holds these in its list.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class CompeleteList implements Serializable {

	public String img;
	public String color;
	public int bid;
	public int odid;
	public int quantity;
	public double price;
	@Override
	public String toString() {
		return "CompeleteList [img=" + img + ", color=" + color + ", bid=" + bid + ", odid=" + odid + ", quantity=" + quantity + ", price=" + price + "]";
	}
	
	

}
