/*
 * Response carrying a list of special order entries on top of the BaseResponse fields; toString
 * prints only that list.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.SpecialOrdersList;

import java.util.List;

public class SpecialOrdersResponse extends BaseResponse{

	public List<SpecialOrdersList> orderList;

	@Override
	public String toString() {
		return "SpecialOrdersResponse [orderList=" + orderList + "]";
	}
	
}
