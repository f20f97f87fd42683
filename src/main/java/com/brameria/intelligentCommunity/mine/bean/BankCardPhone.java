/*
 * Serializable wrapper around one phone string. toString prints it in brackets.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 银行卡电话
 */

public class BankCardPhone implements Serializable {

	public String phone;//电话

	@Override
	public String toString() {
		return "BankCardPhone [phone=" + phone + "]";
	}
	
}
