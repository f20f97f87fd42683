/*
 * Serializable card record with bank, holder, number, city and branch strings plus three int ids.
 * toString prints every field. JudgeBing carries one of these as its result.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class BingCard implements Serializable {
	public String bankname;
	public String cardname;
	public String cardnum;
	public String city;
	public String openbank;
	public int bankid;
	public int id;

	public int relevanceid;

	@Override
	public String toString() {
		return "BingCard [bankname=" + bankname + ", cardname=" + cardname
				+ ", cardnum=" + cardnum + ", city=" + city + ", openbank="
				+ openbank + ", bankid=" + bankid + ", id=" + id
				+ ", relevanceid=" + relevanceid + "]";
	}

}
