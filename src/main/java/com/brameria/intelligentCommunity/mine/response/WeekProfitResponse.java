/*
 * Response holder that adds one WeekProfitBean to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.WeekProfitBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class WeekProfitResponse extends BaseResponse{
	
	public WeekProfitBean weekProfitBean;

	/**
	 * Prints weekProfitBean alone, and null shows as the text null.
	 */
	@Override
	public String toString() {
		return "WeekProfitResponse [weekProfitBean=" + weekProfitBean + "]";
	}

	

}
