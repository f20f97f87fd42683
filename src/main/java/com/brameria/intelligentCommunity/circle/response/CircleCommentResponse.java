/*
 * Response payload holding a date string and a list of CircleCommentList entries, alongside the
 * fields inherited from BaseResponse.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class CircleCommentResponse extends BaseResponse {
	public String date;
	public List<CircleCommentList> list;
}
