/*
 * Serializable category with a selection flag that starts false, plus a list of BagDetailList
 * children that share its id, name and parentid shape.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

public class BagList implements Serializable {

	public int id;
	public String name;
	public int parentid;
	public boolean select = false;
	public List<BagDetailList> list;
	
	@Override
	public String toString() {
		return "BagList [id=" + id + ", name=" + name + ", parentid=" + parentid + ", select=" + select + ", list=" + list
				+ "]";
	}

}
