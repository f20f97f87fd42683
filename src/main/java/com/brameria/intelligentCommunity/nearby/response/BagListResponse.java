/*
 * Holds BagList items in a field named orderList, extending BaseResponse; toString prints that
 * list under the same name.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.BagList;

import java.util.List;

/**
 * 红包/福袋列表
 * 
 */
public class BagListResponse extends BaseResponse {
	public List<BagList> orderList;

	@Override
	public String toString() {
		return "BagListResponse [orderList=" + orderList + "]";
	}
}
