/*
 * Serializable id, name and parentid entry, the leaf level held in a BagList's list.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class BagDetailList implements Serializable {

	public int id;
	public String name;
	public int parentid;

	@Override
	public String toString() {
		return "BagDetailList [id=" + id + ", name=" + name + ", parentid=" + parentid + "]";
	}

}
