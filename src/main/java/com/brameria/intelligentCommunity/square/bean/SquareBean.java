/*
 * One square grid entry; type is a string that SquareFragment parses as an integer, and toString
 * leaves out selected.
 */
package com.brameria.intelligentCommunity.square.bean;

import java.io.Serializable;

/**
 * 广场实体类
 * 
 */

public class SquareBean implements Serializable {
	public  String name;
	public  String type;
	public String img;
	public boolean selected=false;

	@Override
	public String toString() {
		return "SquareList [name=" + name + ", type=" + type + ", img=" + img
				+ "]";
	}
	

}
