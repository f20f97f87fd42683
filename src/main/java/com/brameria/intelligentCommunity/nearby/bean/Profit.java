/*
 * Holds overall and today's names and sums plus an image; toString prints name, imgUrl and sum
 * only.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Profit implements Serializable {
	public String name;
	public String todayname;
	public String imgUrl;
	public double sum;
	public double todaysum;

	@Override
	public String toString() {
		return "Profit [name=" + name + ", imgUrl=" + imgUrl + ", sum=" + sum + "]";
	}

}
