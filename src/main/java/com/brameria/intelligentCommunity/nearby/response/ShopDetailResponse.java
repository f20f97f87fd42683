/*
 * Carries one ShopDetail under shopDetails. toString prints that bean's own text, or "null" when
 * unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ShopDetail;

public class ShopDetailResponse extends BaseResponse {

	public ShopDetail shopDetails;

	@Override
	public String toString() {
		return "ShopDetailResponse [shopDetails=" + shopDetails + "]";
	}

}
