/*
 * Holds one list of ManagerOrderList entries in the field orderPresidentList119. toString repeats
 * that field name as its label, so renaming the field means updating the string too.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;

import java.util.List;

/**
 * 类描述：管家端物流订单列表
 */
public class ManagerOrderListResponse extends BaseResponse {
	public List<ManagerOrderList> orderPresidentList119;

	@Override
	public String toString() {
		return "ManagerOrderListResponse [orderPresidentList119="
				+ orderPresidentList119 + "]";
	}
	
}
