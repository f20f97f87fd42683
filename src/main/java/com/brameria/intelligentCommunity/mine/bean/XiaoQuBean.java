/*
 * Name and number pair set by the constructor, with public fields that can still be changed.
 */
package com.brameria.intelligentCommunity.mine.bean;

public class XiaoQuBean {

	public String name;

	public int number;

	public XiaoQuBean(String name, int number) {
		this.name = name;
		this.number = number;
	}
}
