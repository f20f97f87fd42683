/*
 * Carries one order number as a String; toString wraps it in a bracketed label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 类描述：生成订单
 */
public class MakeOrderResponse extends BaseResponse {

	public String orderNum;

	@Override
	public String toString() {
		return "MakeOrderResponse [orderNum=" + orderNum + "]";
	}
	
}
