/*
 * Serializable record for one user attached to an activity, holding coordinates as doubles and
 * distance as a string.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ActiviterDetail implements Serializable {
	public int aid;
	public String avatar;
	public String distance;
	public int id;
	public double lat;
	public String mobile;
	public double lng;
	public int isRegister;
	public int uid;
	public String uimg;
	public String uname;
	public int isqd;

	@Override
	public String toString() {
		// mobile is left out, so logged output omits the phone number.
		return "ActiviterDetail [aid=" + aid + ", avatar=" + avatar + ", distance=" + distance + ", id=" + id + ", lat=" + lat + ", lng=" + lng + ", isRegister=" + isRegister + ", uid=" + uid + ", uimg=" + uimg
				+ ", uname=" + uname + ", isqd=" + isqd + "]";
	}

}
