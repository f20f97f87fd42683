/*
 * Same shape as CategoryList but without addtime; its toString also labels itself CategoryList, so
 * log lines do not tell the two apart.
 */
package com.brameria.intelligentCommunity.square.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 邻里互助二级分类数据
 * 
 */

public class HelpForNeighborhood implements Serializable{
	public int id;
	public int parentid;
	public String name;
	public List<RgeList> list;
	
	@Override
	public String toString() {
		return "CategoryList [id=" + id + ", parentid=" + parentid + ", name="
				+ name + ", list=" + list + "]";
	}
	
}
