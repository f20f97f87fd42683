/*
 * Response holder that adds one Order to BaseResponse, with no methods of its own.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.Order;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  商品订单详情
 */
public class ShopOrderDetailResponse extends BaseResponse{
	
	public Order order;

}
