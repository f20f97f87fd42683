/*
 * Pairs a list of PayType entries with a remark string. toString puts the remark in single quotes
 * but prints the list unquoted.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PayType;

import java.util.List;

/**
 * 类描述：支付方式
 */
public class PayTypeResponse extends BaseResponse {
	public List<PayType> list;
	public String remark;

	@Override
	public String toString() {
		return "PayTypeResponse{" +
				"list=" + list +
				", remark='" + remark + '\'' +
				'}';
	}
}
