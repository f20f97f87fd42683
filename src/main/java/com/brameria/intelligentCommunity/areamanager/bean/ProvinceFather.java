/*
 * Serializable region entry with two local names and two ids, plus ProvinceSub children in
 * rregList. Each ProvinceSub holds a ProvinceFather list in turn, so the two types can nest
 * alternately.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceFather implements Serializable {

	public String fLocalname;
	public String rLocalname;
	public int fRegionid;
	public int rid;
	public List<ProvinceSub> rregList;

	@Override
	public String toString() {
		return "ProvinceFather [fLocalname=" + fLocalname + ", rLocalname=" + rLocalname + ", fRegionid=" + fRegionid + ", rid=" + rid + ", rregList=" + rregList + "]";
	}

}
