/*
 * Response holding PeripheralMerchant entries in shopList; toString prints only shopList and none
 * of the errCode or msg fields from BaseResponse.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.PeripheralMerchant;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 周边商家
 */
public class PeripheralMerchantResponse extends BaseResponse {

	public List<PeripheralMerchant> shopList;

	@Override
	public String toString() {
		return "PeripheralMerchantResponse [shopList=" + shopList + "]";
	}
	
}
