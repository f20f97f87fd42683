/*
 * Response holder that adds a date string and a list of GroupOrderListBean entries to
 * BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 
 * 功能:  团购订单
 */
public class PurchaseOrderResponse extends BaseResponse{
	
	
	public String date;
	public List<GroupOrderListBean> orderList;
	/**
	 * Prints date and orderList only, without the inherited fields.
	 */
	@Override
	public String toString() {
		return "PurchaseOrderResponse [date=" + date + ", orderList="
				+ orderList + "]";
	}
	
}
