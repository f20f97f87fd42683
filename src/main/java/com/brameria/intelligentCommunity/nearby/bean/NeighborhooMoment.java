/*
 * Holds one neighbourhood post: text, image and tag strings, int type, uid and vid, and a nested
 * MomentUserBean for the poster. toString prints every field.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;

import java.io.Serializable;

public class NeighborhooMoment implements Serializable {
	//发表内容
	public String content;
	//主键ID
	public int id;
	public String img;
	public String postTime;
	public String tags;
	//用户标签
	public int type;
	//用户ID
	public int uid;
	//小区ID
	public int vid;
	//标签名称
	public String tagName;
	public MomentUserBean user;
	@Override
	public String toString() {
		return "NeighborhooMoment [content=" + content + ", id=" + id + ", img=" + img + ", postTime=" + postTime + ", tags=" + tags + ", type=" + type + ", uid=" + uid + ", vid=" + vid
				+ ", tagName=" + tagName + ", user=" + user + "]";
	}
}
