/*
 * Carries two independent lists side by side, one of Promotion entries and one of NearbyShop
 * entries. Either list may be null or empty on its own, and toString prints both.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;

import java.util.List;

public class SearchResponse extends BaseResponse {
	public List<Promotion> promotionList; // 商品
	public List<NearbyShop> shopList; // 门店

	@Override
	public String toString() {
		return "SearchResponse [promotionList=" + promotionList
				+ ", shopList=" + shopList + "]";
	}

}
