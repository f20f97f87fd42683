/*
 * Response holder that adds a list of NeighOutOrder entries, named rgeList, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.NeighOutOrder;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 
 * 功能:  邻里帮办订单列表
 */
public class NeighOutOrderResponse extends BaseResponse {

	public List<NeighOutOrder> rgeList;

	/**
	 * Prints rgeList alone, without the inherited fields.
	 */
	@Override
	public String toString() {
		return "NeighOutOrderResponse [rgeList=" + rgeList + "]";
	}

}
