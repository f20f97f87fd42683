/*
 * Bundles one GroupPurchasePool with its list of GroupPurchaseDetail entries, on top of what
 * BaseResponse holds. toString prints both through string concatenation.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;

import java.util.List;

public class GroupPurchaseDetailresponse extends BaseResponse {
	
	 public List<GroupPurchaseDetail> purchaseDetails;
	 public GroupPurchasePool groupPurchase;
	
	@Override
	public String toString() {
		// Either field may be null, which concatenation renders as the text "null".
		return "GroupPurchaseDetailresponse [groupPurchase=" + groupPurchase
				+ ", purchaseDetails=" + purchaseDetails
				+ "]";
	}
	
	
	
}
