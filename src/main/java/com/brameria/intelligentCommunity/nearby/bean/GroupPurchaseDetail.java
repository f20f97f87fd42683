/*
 * Holds one comment on a group purchase: the commenter's avatar, name, uid and mobile, the
 * content, the star rating and the post time.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 拼单评论
 */
public class GroupPurchaseDetail implements Serializable{
	public String avatar;
	public String content;
	public int gid;
	public int id;
	public String postTime;
	public int star;
	public int uid;
	public String uname;
	public String mobile;
	@Override
	public String toString() {
		// mobile is not included in the printed text.
		return "GroupPurchaseDetail [avatar=" + avatar + ", content=" + content + ", gid=" + gid + ", id=" + id + ", postTime=" + postTime + ", star=" + star + ", uid=" + uid + ", uname=" + uname
				+ "]";
	}
}
