/*
 * Response payload for one circle detail, combining the CircleDetailInfo record, an id, a
 * CircleUser, comment and praise lists and a CircleDetailList list on top of BaseResponse.
 * totalpraises and isPraised arrive as strings, so any numeric or yes/no use needs parsing by the
 * caller.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.bean.CircleDetailInfo;
import com.brameria.intelligentCommunity.circle.bean.CircleDetailList;
import com.brameria.intelligentCommunity.circle.bean.CircleUser;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PraiseList;

import java.util.List;

public class CircleDetailResponse extends BaseResponse {

	public CircleDetailInfo communityCircle;
	public String id;
	public CircleUser user;
	public List<CircleCommentList> commentLists;
	public List<PraiseList> praiseList;
	public String totalpraises;
	public String isPraised;
	public List<CircleDetailList> list;
}
