/*
 * Serializable pair of an int isCard code and a BingCard result that stays null unless set.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class JudgeBing implements Serializable {
	public int isCard;
	public BingCard result;

	@Override
	public String toString() {
		return "JudgeBing [isCard=" + isCard + ", result=" + result + "]";
	}

}
