/*
 * Holds one list row with two int ids, the userNane, uname, uphone and bz strings, and two int
 * flags that read 0 until set; toString prints all eight fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class SignList implements Serializable {
	public int aid;
	public int uid;
	public String userNane;
	public String uname;
	public String uphone;
	public String bz;
	public int isqd;
	public int isqd2;

	@Override
	public String toString() {
		return "SignList [aid=" + aid + ", uid=" + uid + ", userNane=" + userNane + ", uname=" + uname + ", uphone="
				+ uphone + ", bz=" + bz + ", isqd=" + isqd + ", isqd2=" + isqd2 + "]";
	}
	
	

}
