/*
 * Response holding a single SpecialProdetail bean alongside the BaseResponse fields, with toString
 * showing just that bean.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProdetail;

public class SpecialProdetailResponse extends BaseResponse{
	
	public SpecialProdetail bean;

	@Override
	public String toString() {
		return "SpecialProdetailResponse [bean=" + bean + "]";
	}
	
}
