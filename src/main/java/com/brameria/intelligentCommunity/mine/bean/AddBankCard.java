/*
 * Serializable bank card record with public fields set directly. toString prints bankid, bankname,
 * cardname, cardnum, city and openbank.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 添加银行卡信息
 */
public class AddBankCard implements Serializable {
	public int bankid;
	public String id;
	public String bankname;
	public String cardname;
	public String cardnum;
	public String city;
	public String openbank;
	public String status;

	@Override
	public String toString() {
		return "AddBankCard [bankid=" + bankid + ", bankname=" + bankname + ", cardname=" + cardname
				+ ", cardnum=" + cardnum + ", city=" + city + ", openbank=" + openbank + "]";
	}

}
