/*
 * Describes one residential area with ids, parent region ids, coordinates and a distance. bs is
 * the only field with a setter.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Village implements Serializable {
	public int id;
	public int mvid;// 用户选择小区标识 没有则-1
	public int ffregionid;
	public int fregionid;
	/**
	 * distance, lat and lng are doubles and default to 0.0 when absent.
	 */
	public double distance;
	public double lat;
	public double lng;
	public int regionid;// 是否是本小区标识
	public String name;
	public String citityName;
	public String provinceName;
	public int bs;

	public void setBs(int bs) {
		this.bs = bs;
	}

	@Override
	public String toString() {
		// Prints every field except bs, so a value set through setBs does not appear in the
		// output.
		return "Village [distance=" + distance + ", id=" + id + ", mvid=" + mvid + ", ffregionid=" + ffregionid
				+ ", fregionid=" + fregionid + ", lat=" + lat + ", lng=" + lng + ", name=" + name + ", citityName="
				+ citityName + ", provinceName=" + provinceName + ", regionid=" + regionid + "]";
	}
}
