/*
 * Holds a list of GroupPurchasePool entries on top of BaseResponse, with a toString that prints
 * the list through the list's own toString.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;

import java.util.List;

public class GroupPurchasePoolResponse extends BaseResponse {
	public List<GroupPurchasePool> groList;

	@Override
	public String toString() {
		return "GroupPurchasePoolResponse [groList=" + groList + "]";
	}

}
