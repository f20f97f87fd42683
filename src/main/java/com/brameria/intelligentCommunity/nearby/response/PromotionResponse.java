/*
 * Holds one list of Promotion entries under promotionList, which toString prints inside a
 * bracketed class label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;

import java.util.List;

public class PromotionResponse extends BaseResponse {
	public List<Promotion> promotionList;

	@Override
	public String toString() {
		return "PromotionResponse [promotionList=" + promotionList + "]";
	}

}
