/*
 * Response to a praise action, carrying the praise total and the praise state, both as strings.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class CirclePraiseResponse  extends BaseResponse{
	public String totalpraises;
	public String ispraise;
}
