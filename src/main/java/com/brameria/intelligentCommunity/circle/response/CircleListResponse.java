/*
 * Response payload with a date string and a list of CircleList items, extending BaseResponse's
 * fields.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class CircleListResponse extends BaseResponse{
	public String date;
	public List<CircleList> list;
}
