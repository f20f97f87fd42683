/*
 * Response holding OrderListBean entries in orderListBean; toString prints that list under the
 * label ReminderListResponse, the same prefix as the sibling class.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.OrderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 *  物流提醒的详情
 *
 */
public class ReminderDetailResponse extends BaseResponse {

	public List<OrderListBean> orderListBean;

	@Override
	public String toString() {
		return "ReminderListResponse [orderListBean=" + orderListBean + "]";
	}

}
