/*
 * Serializable category record with id, parentid, name, addtime and a nested list of RgeList
 * children; CategoryParser fills it from the rgeList array.
 */
package com.brameria.intelligentCommunity.square.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable {
	public int id;
	public int parentid;
	public String name;
	public String addtime;
	public List<RgeList> list;
	
	
	@Override
	public String toString() {
		return "CategoryList [id=" + id + ", parentid=" + parentid + ", name="
				+ name + ", addtime=" + addtime + ", list=" + list + "]";
	}
	
	

}
