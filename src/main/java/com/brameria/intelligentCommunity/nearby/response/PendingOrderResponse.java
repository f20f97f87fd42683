/*
 * Holds a checkDateTime kept as a String beside a list of PendingOrderListBean entries; toString
 * prints both in declaration order.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;

import java.util.List;

/**
 * Silences the compiler's serial warning, since this class declares no serialVersionUID of its
 * own.
 */
@SuppressWarnings("serial")
public class PendingOrderResponse extends BaseResponse {

	public String checkDateTime;
	public List<PendingOrderListBean> list;
	@Override
	public String toString() {
		return "PendingOrderResponse [checkDateTime=" + checkDateTime
				+ ", list=" + list + "]";
	}

	
}
