/*
 * Parses the nearby-shops reply for community services into a NearbyShopResponse. errCode and msg
 * come from the top level, and the NearbyShop items come from resultdata.list.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.response.NearbyShopResponse;

/**
 * 社区服务，附近商家
 */
public class ServiceNearbyShopParser extends BaseParser<NearbyShopResponse> {

	@Override
	public NearbyShopResponse parse(String jsonData) {
		NearbyShopResponse response = null;
		try {
			response = new NearbyShopResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			// resultdata and its list are both checked first, so a reply missing either one leaves
			// shopList unset without going through the catch.
			if (resultdata != null && resultdata.getJSONArray("list") != null) {
				response.shopList = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(), NearbyShop.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
