/*
 * Serializable tag entry whose identity is its id alone. equals and hashCode both use only id, so
 * they agree in hash-based collections.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class TagsSub implements Serializable {
    public String addTime;
    public int id;
	public String name;
	public int type;
	public int flag;

	@Override
	public String toString() {
		return "TagsSub [addTime=" + addTime + ", id=" + id + ", name=" + name
				+ ", type=" + type + ", flag=" + flag + "]";
	}

	/**
	 * name, type, flag and addTime are ignored, so two tags with id 5 and different names are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;
		if (this == obj) {
			flag = true;
		} else {
			if (obj instanceof TagsSub) {
				TagsSub temp = (TagsSub) obj;
				if (this.id == temp.id) {
					flag = true;
				}
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
