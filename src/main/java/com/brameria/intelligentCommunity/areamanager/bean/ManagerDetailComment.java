/*
 * One comment on a post, holding its text and id plus the nickname and user id kept in subnickname
 * and subuserId.
 */
package com.brameria.intelligentCommunity.areamanager.bean;

import java.io.Serializable;

public class ManagerDetailComment implements Serializable {

	public String comment;
	public int commentId;
	public String subnickname;
	public int subuserId;

	@Override
	public String toString() {
		return "ManagerDetailComment [comment=" + comment + ", commentId=" + commentId + ", subnickname=" + subnickname + ", subuserId=" + subuserId + "]";
	}

}
