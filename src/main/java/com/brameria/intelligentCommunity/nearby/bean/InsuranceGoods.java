package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * One insurance product of the president's insurance list (insure goods list reply).
 */
public class InsuranceGoods implements Serializable {
	public int id;
	public String name;
	public String img;
	public String price;
	public String url;

	@Override
	public String toString() {
		return "InsuranceGoods [id=" + id + ", name=" + name + ", img=" + img + ", price=" + price + ", url=" + url + "]";
	}
}
