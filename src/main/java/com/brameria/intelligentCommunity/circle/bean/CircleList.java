/*
 * Holds one entry of the circle feed: author, post, praises, comments, praise total, praise state,
 * id and deleteFlage. CircleListParser fills lists of it by fastjson field-name matching, and
 * equality and hashing rest on id alone.
 */
package com.brameria.intelligentCommunity.circle.bean;

import com.brameria.intelligentCommunity.nearby.bean.PraiseList;

import java.util.List;

/**
 * 邻里圈的数据实体类
 */
public class CircleList {

	public CircleUser user;
	public CircleDetailInfo communityCircle;
	public List<PraiseList> praiseList;
	public List<CircleCommentList> commentList;
	public String totalpraises;//赞的总数
	public String isPraised;//赞的状态
	public String id;
	public int deleteFlage;//是否可以删除

	/**
	 * Two entries with equal id strings are equal whatever their other fields hold, so id must be
	 * non-null on this object before it is compared, hashed or put in a set.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CircleList)) return false;

		CircleList that = (CircleList) o;

		return id.equals(that.id);

	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "CircleList{" +
				"user=" + user +
				", communityCircle=" + communityCircle +
				", praiseList=" + praiseList +
				", commentList=" + commentList +
				", totalpraises='" + totalpraises + '\'' +
				", isPraised='" + isPraised + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}
