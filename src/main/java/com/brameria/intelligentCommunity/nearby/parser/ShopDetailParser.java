/*
 * Builds a ShopDetailResponse from a shop-detail reply. It accepts the ShopDetail object under
 * either resultdata.shopDetails or resultdata.shop.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ShopDetail;
import com.brameria.intelligentCommunity.nearby.response.ShopDetailResponse;

public class ShopDetailParser extends BaseParser<ShopDetailResponse> {

	@Override
	public ShopDetailResponse parse(String jsonData) {
		ShopDetailResponse response = null;
		try {
			response = new ShopDetailResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");

			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata != null) {
				// The two keys are tried in order, and both write to the same shopDetails field.
				if(resultdata.getString("shopDetails")!=null){
					response.shopDetails = JSONObject.parseObject(resultdata.getString("shopDetails"), ShopDetail.class);
				}
				// This key is checked second, so when a reply carries both keys the "shop" object
				// replaces the one read from "shopDetails". When only one key is present, that one
				// is used.
				if (resultdata.getString("shop")!=null) {
					response.shopDetails = JSONObject.parseObject(resultdata.getString("shop"), ShopDetail.class);
				}
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
