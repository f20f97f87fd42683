/*
 * Groups an author, a post, a praise list, a comment list and the praise total into public fields,
 * with no behaviour.
 */
package com.brameria.intelligentCommunity.circle.bean;

import com.brameria.intelligentCommunity.nearby.bean.PraiseList;

import java.util.List;

public class CircleDetailList {
	public CircleUser user;
	public CircleDetailInfo communityCircle;
	public List<PraiseList> praiseList;
	public List<CircleCommentList> commentLists;
	public String totalpraises;// 赞的总数
}
