/*
 * Response holding a list of UserOrderDetail entries plus a separate integer count field that is
 * not derived from the list; toString prints both.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.UserOrderDetail;

import java.util.List;

public class UserOrderDetailResponse extends BaseResponse{
	
	public List<UserOrderDetail> orderList;
	public int count;

	@Override
	public String toString() {
		return "UserOrderDetailResponse [orderList=" + orderList + ", count="
				+ count + "]";
	}
	
}
