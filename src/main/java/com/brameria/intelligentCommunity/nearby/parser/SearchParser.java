/*
 * Splits a search reply into two lists on a SearchResponse, alongside the top-level errCode and
 * msg. Promotion items come from resultdata.proList and NearbyShop items come from
 * resultdata.shopList.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.response.SearchResponse;

public class SearchParser extends BaseParser<SearchResponse> {

	@Override
	public SearchResponse parse(String jsonData) {
		SearchResponse response = null;
		try {
			response = new SearchResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata != null) {
				// Each list is read as JSON text through getString and parsed straight into typed
				// objects. proList is parsed first, so an exception there stops shopList from
				// being filled.
				response.promotionList = JSONObject.parseArray(resultdata.getString("proList"), Promotion.class);
				response.shopList = JSONObject.parseArray(resultdata.getString("shopList"), NearbyShop.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
