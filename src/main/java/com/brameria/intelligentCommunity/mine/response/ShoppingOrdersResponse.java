/*
 * Response holder that adds a list of OrderListBean entries, named orderList, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.OrderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 
 * 功能:  商品订单列表
 */
public class ShoppingOrdersResponse extends BaseResponse{
	
	public List<OrderListBean> orderList;

	/**
	 * Shows orderList only; the inherited fields are not printed.
	 */
	@Override
	public String toString() {
		return "ShoppingOrdersResponse [orderList=" + orderList + "]";
	}
}
