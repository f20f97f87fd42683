/*
 * Holds ActiviterDetail entries under bmList in a reply extending BaseResponse; toString prints
 * that list, or null if it was never set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterDetail;

import java.util.List;

/**
 * 报名活动参加列表
 * 
 */
public class ActiviterSignListResponse extends BaseResponse {
	public List<ActiviterDetail> bmList;

	@Override
	public String toString() {
		return "ActiviterSignListResponse [bmList=" + bmList + "]";
	}

}
