/*
 * Response carrying a list of AdvertisementDetail items in proList; toString prints that list and
 * none of the inherited status fields.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.AdvertisementDetail;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 已关注门店 详情
 * 
 */
public class AttShopDetailResponse extends BaseResponse {
	public List<AdvertisementDetail> proList;

	@Override
	public String toString() {
		return "AttShopDetailResponse [proList=" + proList + "]";
	}

}
