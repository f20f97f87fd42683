/*
 * Wraps one Activiter in a reply extending BaseResponse; toString prints it through Activiter's
 * own toString, or null if unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;

/**
 * 活动详情页面
 * 
 */
public class ActiviterDetailResponse extends BaseResponse {
	public Activiter activiter;

	@Override
	public String toString() {
		return "ActiviterDetailResponse [activiter=" + activiter + "]";
	}

}
