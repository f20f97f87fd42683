/*
 * Holds one region as a local name and two int ids, in the shape of the JSON sample below;
 * toString prints all three fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Region implements Serializable  {
	/**
	 * {"fLocalname":"广东省","fPregionid":142896,"fRegionid":0}
	 */
	public String fLocalname;
	public int fPregionid;
	public int fRegionid;
	@Override
	public String toString() {
		return "Region [fLocalname=" + fLocalname + ", fPregionid=" + fPregionid + ", fRegionid=" + fRegionid + "]";
	}
	
	

}
