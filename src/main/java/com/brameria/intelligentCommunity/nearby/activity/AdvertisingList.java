/*
 * Serializable record for one advertised goods item, holding its id, price text, image, title,
 * units and counters.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import java.io.Serializable;

public class AdvertisingList implements Serializable {

	public int gid;
	public int differenceCount;
	public String newprice;
	public String img;
	public String title;
	public String units;
	public String isjs;
	public int position;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		AdvertisingList pservice = (AdvertisingList) o;

		if (gid != pservice.gid)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return gid;
	}
	
	@Override
	public String toString() {
		return "AdvertisingList{" +
				"gid=" + gid +
				", newprice='" + newprice + '\'' +
				", img='" + img + '\'' +
				", title='" + title + '\'' +
				", differenceCount='" + differenceCount + '\'' +
				", units='" + units + '\'' +
				", isjs=" + isjs +
				", position=" + position +
				'}';
	}
}
