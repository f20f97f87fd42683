/*
 * Holds two praise values, both as strings declared on one line.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class PraiseResponse extends BaseResponse {
	// ispraise-是否点过赞：0-否，1-是 totalpraises-赞列表
	public String ispraise, totalpraises;
}
