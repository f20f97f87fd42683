/*
 * Holds one cart line of pid, quantity and price, plus proName and img declared after toString;
 * toString prints all five.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ShopCartBean implements Serializable {
public int pid;
public int quantity;
public double price;

@Override
public String toString() {
	return "ShopCartBean [pid=" + pid + ", quantity=" + quantity + ", price=" + price + ", proName=" + proName
			+ ", img=" + img + "]";
}
public String proName,img;



}
