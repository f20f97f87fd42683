/*
 * Leaf category entry with id, parentid and name, carried in the lists of CategoryList and
 * HelpForNeighborhood.
 */
package com.brameria.intelligentCommunity.square.bean;

import java.io.Serializable;

public class RgeList implements Serializable {
	public int id;
	public int parentid;
	public String name;

	@Override
	public String toString() {
		return "RgeList [id=" + id + ", parentid=" + parentid + ", name="
				+ name + "]";
	}

}
