/*
 * Serializable node with a name, an id and a list of FenleiSub children, all of which toString
 * prints.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;
import java.util.List;

public class FenleiFather implements Serializable {

	public String name;
	public int id;
	public List<FenleiSub> subs;

	@Override
	public String toString() {
		return "FenleiFather [name=" + name + ", id=" + id + ", subs=" + subs + "]";
	}
	
	
	
}
