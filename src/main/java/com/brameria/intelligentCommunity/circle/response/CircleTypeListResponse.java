/*
 * Response holding two separate CircleType lists, listtop and list, alongside the fields inherited
 * from BaseResponse.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.circle.bean.CircleType;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class CircleTypeListResponse extends BaseResponse {
	public List<CircleType> listtop;
	public List<CircleType> list;
}
