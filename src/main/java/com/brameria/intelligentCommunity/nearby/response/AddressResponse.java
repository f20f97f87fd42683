/*
 * Holds AddressInfo entries under addressInfos, extending BaseResponse; toString prints the list,
 * or null when it was never set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;

import java.util.List;

/**
 * 获取提货地址
 * 
 */
public class AddressResponse extends BaseResponse {
	public List<AddressInfo> addressInfos;

	@Override
	public String toString() {
		return "AddressResponse [addressInfos=" + addressInfos + "]";
	}

}
