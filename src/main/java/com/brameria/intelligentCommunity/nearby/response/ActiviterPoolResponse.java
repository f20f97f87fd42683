/*
 * Holds a list of ActiviterPool items in a reply extending BaseResponse; toString shows the list,
 * or null if none was set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;

import java.util.List;

/**
 *活动列表
 * 
 */
public class ActiviterPoolResponse extends BaseResponse {
	public List<ActiviterPool> actList;

	@Override
	public String toString() {
		return "ActiviterPoolResponse [actList=" + actList + "]";
	}

}
