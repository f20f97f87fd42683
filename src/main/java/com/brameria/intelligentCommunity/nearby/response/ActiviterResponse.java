/*
 * Holds a list of Activiter items under activiters, extending BaseResponse; toString shows the
 * list, or null if never set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;

import java.util.List;

/**
 *活动列表
 * 
 */
public class ActiviterResponse extends BaseResponse {
	public List<Activiter> activiters;

	@Override
	public String toString() {
		return "ActiviterResponse [activiters=" + activiters + "]";
	}

}
