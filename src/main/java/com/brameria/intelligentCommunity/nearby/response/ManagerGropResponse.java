/*
 * Holds a list of GroupPurchasePool entries under groupbuyList, the same element type as the other
 * pool responses, with a toString that concatenates it.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;

import java.util.List;

public class ManagerGropResponse extends BaseResponse {
	public List<GroupPurchasePool> groupbuyList;

	@Override
	public String toString() {
		return "ManagerGropResponse [groupbuyList=" + groupbuyList + "]";
	}
	
}
