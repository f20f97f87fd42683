/*
 * Carries a single GroupOrderListBean on top of BaseResponse. toString embeds that bean's own
 * toString, or "null" when none was set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 类描述：用户的拼团订单详情
 */
public class GroupUserOrderDetailResponse extends BaseResponse {
	public GroupOrderListBean grouobuyOrder;

	@Override
	public String toString() {
		return "GroupUserOrderDetailResponse [grouobuyOrder=" + grouobuyOrder
				+ "]";
	}
	
}
