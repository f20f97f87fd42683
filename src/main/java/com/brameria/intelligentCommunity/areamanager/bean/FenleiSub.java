package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;

/**
 * A child entry (tag) of a FenleiFather category, with the fields of mine.bean.TagsSub.
 * Equality uses id only.
 */
public class FenleiSub implements Serializable {
	public String addTime;
	public int id;
	public String name;
	public int type;

	@Override
	public String toString() {
		return "FenleiSub [addTime=" + addTime + ", id=" + id + ", name=" + name + ", type=" + type + "]";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof FenleiSub && ((FenleiSub) obj).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
