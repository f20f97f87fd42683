/*
 * Holds a list of ManOrderListBean entries under orderList. toString prints the list's own
 * toString inside a bracketed class label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ManOrderListBean;

import java.util.List;

/**
 * 类描述：管家端的拼团订单列表
 */
public class ManagerOrderResponse extends BaseResponse {
	public List<ManOrderListBean> orderList;

	@Override
	public String toString() {
		return "ManagerOrderResponse [orderList=" + orderList + "]";
	}
	
}
