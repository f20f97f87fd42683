/*
 * Wraps one MyVillage in a reply extending BaseResponse; toString labels it mv and prints it with
 * MyVillage's own toString.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

/**
 * 申请加入小区审核状态
 * 
 */
public class ApplyStateResponse extends BaseResponse {
	public MyVillage mv;

	@Override
	public String toString() {
		return "ApplyStateResponse [mv=" + mv + "]";
	}
}
