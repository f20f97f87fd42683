/*
 * Response holder that adds one string field, passerror_num, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class CancelBindCardResponse extends BaseResponse{
	public String passerror_num;//错误次数
}
