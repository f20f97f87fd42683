/*
 * Response holder that adds one MyBillBean to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.MyBillBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class MyBillResponse extends BaseResponse{

	public MyBillBean myBillBean;

	/**
	 * Reports myBillBean only, and prints null when it is unset.
	 */
	@Override
	public String toString() {
		return "MyBillResponse [myBillBean=" + myBillBean + "]";
	}

	
	
}
