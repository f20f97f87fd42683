/*
 * Serializable lookup result holding cardname and a type code. The type code is a String, so its 1
 * and 2 values must be compared as text.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 查询开户人
 */
public class CardHolder implements Serializable {

	public String cardname;
	public String type;// 1对公 ，2个人

	@Override
	public String toString() {
		return "CardHolder{" + "cardname='" + cardname + '\'' + ", type='"
				+ type + '\'' + '}';
	}

}
