/*
 * Serializable set of three double totals, weekCount, allCount and useCount, printed together by
 * toString. Nothing here relates one total to another.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class MyBillBean implements Serializable {
	public double weekCount;
	public double allCount;
	public double useCount;

	@Override
	public String toString() {
		return "MyBillBean [weekCount=" + weekCount + ", allCount=" + allCount
				+ ", useCount=" + useCount + "]";
	}

}
