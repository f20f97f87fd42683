/*
 * Response holder that adds a list of UserOrderBean entries, named orderUserList, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 
 * 功能:  用户订单列表
 */
public class UserOrderResponse extends BaseResponse{
	
	public List<UserOrderBean> orderUserList;

	/**
	 * Reports orderUserList only, not the inherited fields.
	 */
	@Override
	public String toString() {
		return "UserOrderResponse [orderUserList=" + orderUserList + "]";
	}

}
