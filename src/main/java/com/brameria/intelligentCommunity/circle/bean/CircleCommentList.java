/*
 * Holds one comment on a circle post. fastjson fills it by matching JSON keys to the public field
 * names. CircleCommentListParser and PersonalCommunityCircleDetailParser build lists of it, and
 * toString prints every field, showing null for any that is unset.
 */
package com.brameria.intelligentCommunity.circle.bean;

import java.io.Serializable;

/**
 * 邻里圈评论的列表
 */
public class CircleCommentList implements Serializable{

	//发表者的uid
	public String uid;
	//发表者的手机号码
	public String mobile;
	//发表者的头像
	public String img;
	//发表者的姓名
	public String name;
	//评论的内容
	public String content;
	//评论的时间
	public String commentTime;
	//评论的id
	public String id;
	@Override
	public String toString() {
		return "CircleCommentList{" +
				"uid='" + uid + '\'' +
				", mobile='" + mobile + '\'' +
				", img='" + img + '\'' +
				", name='" + name + '\'' +
				", content='" + content + '\'' +
				", commentTime='" + commentTime + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}
