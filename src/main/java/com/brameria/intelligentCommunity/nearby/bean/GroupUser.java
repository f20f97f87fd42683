/*
 * Holds the user shown with a group purchase: contact numbers, country code, profile text,
 * location and credentials, all as strings.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class GroupUser implements Serializable {
	public String avatar;
	public String captcha;
	public String contryCode;
	public String location;
	public String mobile;
	public String phone;
	public String pwd;
	public String signature;
	public String username;
	public String userAddress;
	@Override
	public String toString() {
		// Prints every field as-is, in declaration order.
		return "GroupUser [avatar=" + avatar + ", captcha=" + captcha + ", contryCode=" + contryCode + ", location=" + location + ", mobile=" + mobile + ", phone=" + phone + ", pwd=" + pwd
				+ ", signature=" + signature + ", username=" + username + ", userAddress=" + userAddress + "]";
	}
	
}
