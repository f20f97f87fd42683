/*
 * Serializable region entry with the same fields as ProvinceFather, but its rregList holds
 * ProvinceFather items. Because toString prints that list, printing one entry also prints every
 * level nested below it.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceSub implements Serializable {

	public String rLocalname;
	public int rid;
	public List<ProvinceFather> rregList;
	public String fLocalname;
	public int fRegionid;

	@Override
	public String toString() {
		return "ProvinceSub [rLocalname=" + rLocalname + ", rid=" + rid + ", rregList=" + rregList + ", fLocalname=" + fLocalname + ", fRegionid=" + fRegionid + "]";
	}

}
