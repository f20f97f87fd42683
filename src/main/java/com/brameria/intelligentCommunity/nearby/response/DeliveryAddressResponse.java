/*
 * Holds DeliveryAddressInfo entries under addressInfos in a reply extending BaseResponse; toString
 * prints the list, or null if it was never set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;

import java.util.List;

/**
 * 获取送货地址
 * 
 */
public class DeliveryAddressResponse extends BaseResponse {
	public List<DeliveryAddressInfo> addressInfos;

	@Override
	public String toString() {
		return "DeliveryAddressResponse [addressInfos=" + addressInfos + "]";
	}

}
