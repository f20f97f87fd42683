/*
 * Serializable top-level category with its own name, image and id, plus its CLType subcategories
 * in listtype. toString prints listtype through each element's toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

public class CLTypeList implements Serializable {
	/**
	 * typename : 家政服务,
	 * img : "upload/img.png"
	 * typeid :
	 * listtype:
	 */
	public String typename;
	public String img;
	public String typeid;
	public List<CLType> listtype;


	@Override
	public String toString() {
		return "CLTypeList{" +
				"typename='" + typename + '\'' +
				", img='" + img + '\'' +
				", typeid='" + typeid + '\'' +
				", listtype=" + listtype +
				'}';
	}
}
