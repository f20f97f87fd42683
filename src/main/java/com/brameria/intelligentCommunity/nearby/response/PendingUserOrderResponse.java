/*
 * Holds two PendingOrderListBean fields, groupbuyzf and groupbuy, plus an int type. This class
 * does not decide which bean a reader should use, and toString prints all three fields.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;

public class PendingUserOrderResponse extends BaseResponse {

	public PendingOrderListBean groupbuyzf; // 支付信息
	public PendingOrderListBean groupbuy; // 支付信息
	public int type;

	@Override
	public String toString() {
		return "PendingUserOrderResponse [groupbuyzf=" + groupbuyzf
				+ ", groupbuy=" + groupbuy + ", type=" + type + "]";
	}


}
