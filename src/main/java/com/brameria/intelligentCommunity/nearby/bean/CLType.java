/*
 * Serializable subcategory entry whose name, id and image path are all strings; CLTypeList holds a
 * list of these.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class CLType implements Serializable {
	/**
	 * typename : Pinkxxixixhah
	 * typeid : 7
	 * img : pinkxixihha.png
	 */

	public String typename;
	public String typeid;
	public String img;

	@Override
	public String toString() {
		return "CLType{" +
				"typename='" + typename + '\'' +
				", typeid='" + typeid + '\'' +
				", img='" + img + '\'' +
				'}';
	}
}
