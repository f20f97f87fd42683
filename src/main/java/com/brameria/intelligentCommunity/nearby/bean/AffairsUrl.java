/*
 * Serializable name, link and id triple, all held as strings, with a toString that prints each of
 * them.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class AffairsUrl implements Serializable {
	/**
	 * id : 0
	 * name : 劳动保障
	 * url : http://www.gz12333.gov.cn/
	 */
	public String name;
	public String url;
	public String id;
	@Override
	public String toString() {
		return "AffairsUrl{" +
				"name='" + name + '\'' +
				", url='" + url + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}
