/*
 * Pairs a date string with a list of CompleteOrderList entries; toString prints both, rendering
 * either one as null when unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CompleteOrderList;

import java.util.List;

/**
 * 完成订单列表
 * 
 */
public class CompleteOrderResponse extends BaseResponse {
	public String date;
	public List<CompleteOrderList> orderList;

	@Override
	public String toString() {
		return "CompleteOrderResponse [date=" + date + ", orderList=" + orderList + "]";
	}

}
