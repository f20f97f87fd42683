/*
 * Serializable set of five double totals. toString prints group, platform, merchant and month.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class WeekProfitBean implements Serializable {
	public double group;
	public double platform;
	public double merchant;
	public double recommend;
	public double month;

	@Override
	public String toString() {
		return "WeekProfitBean [group=" + group + ", platform=" + platform
				+ ", merchant=" + merchant + ", month=" + month + "]";
	}

}
