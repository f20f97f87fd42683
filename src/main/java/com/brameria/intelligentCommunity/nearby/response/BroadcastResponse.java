/*
 * Holds a list of RadioBean items in the capitalized field ResRadioDTO and adds no toString of its
 * own.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.RadioBean;

import java.util.List;

/**
 * 广播列表
 * 
 */
public class BroadcastResponse extends BaseResponse {
	public List<RadioBean> ResRadioDTO;
}
