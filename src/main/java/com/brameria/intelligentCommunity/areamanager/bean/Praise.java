/*
 * One praise on a post, recording the nickname and id of the user who gave it.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;

public class Praise implements Serializable {
	public String pnickname;
	public int puserId;
	
	@Override
	public String toString() {
		return "Praise [pnickname=" + pnickname + ", puserId=" + puserId + "]";
	}
	
}
