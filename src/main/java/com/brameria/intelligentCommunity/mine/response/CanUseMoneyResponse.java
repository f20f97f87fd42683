/*
 * Response holder that adds money and flag, both kept as strings, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class CanUseMoneyResponse extends BaseResponse{
	public String money;
	public String flag;
}
