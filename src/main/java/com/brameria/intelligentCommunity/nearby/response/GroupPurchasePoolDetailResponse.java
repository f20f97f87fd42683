/*
 * Pairs a GroupPurchasePool with two lists, one of MomentUserBean users and one of
 * GroupPurchaseDetail items, on top of BaseResponse. Nothing in this class ties the two lists to
 * each other, and toString only concatenates the three fields.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;

import java.util.List;

public class GroupPurchasePoolDetailResponse extends BaseResponse {
	
	public GroupPurchasePool groupBuy;
	public List<MomentUserBean> userList;
	public List<GroupPurchaseDetail> commList;
	
	@Override
	public String toString() {
		return "GroupPurchasePoolDetailResponse [groupBuy=" + groupBuy
				+ ", userList=" + userList + ", commList=" + commList + "]";
	}
		
}
