/*
 * Gathers a state, a field named Logistical, a number and a phone, all strings, plus one Products
 * and one ExpressList track object; toString prints all six fields in that order.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ExpressList;
import com.brameria.intelligentCommunity.nearby.bean.Products;

/**
 * 实时物流追踪
 * 
 */
public class ExpressListResponse extends BaseResponse {
	public String state;
	public String Logistical;
	public String number;
	public String phone;
	public Products products;
	public ExpressList track;

	@Override
	public String toString() {
		return "ExpressListResponse [state=" + state + ", Logistical=" + Logistical + ", number=" + number + ", phone="
				+ phone + ", products=" + products + ", track=" + track + "]";
	}

}
