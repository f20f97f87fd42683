/*
 * Holds one picked entry: a description, the three ints gid, typeid and batch, an image and a
 * title, all printed by toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class WeekPick implements Serializable {
	public String describes;
	public int gid;
	public int typeid;
	public int batch;
	public String img;
	public String title;

	@Override
	public String toString() {
		return "WeekPick [describes=" + describes + ", gid=" + gid + ", typeid=" + typeid + ", batch=" + batch
				+ ", img=" + img + ", title=" + title + "]";
	}

}
