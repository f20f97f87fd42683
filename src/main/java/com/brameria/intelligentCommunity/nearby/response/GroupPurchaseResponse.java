/*
 * Wraps a list of GroupPurchasePool entries under the field groupPurchases. toString prints that
 * list, or "null" when it is unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;

import java.util.List;

public class GroupPurchaseResponse extends BaseResponse {
	public List<GroupPurchasePool> groupPurchases;

	@Override
	public String toString() {
		return "GroupPurchaseResponse [groupPurchases=" + groupPurchases + "]";
	}

}
