/*
 * Wraps one GoodsDetails under product, extending BaseResponse; toString delegates to
 * GoodsDetails's own toString, or prints null.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;

/**
 * 商品详情
 * 
 */
public class GoodsDetailsResponse extends BaseResponse {
	public GoodsDetails product;

	@Override
	public String toString() {
		return "GoodsDetailsResponse [product=" + product + "]";
	}

}
