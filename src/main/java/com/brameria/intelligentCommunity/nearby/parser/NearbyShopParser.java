/*
 * Builds a NearbyShopResponse from a JSON reply. Besides errCode and msg, it reads from resultdata
 * a shopList of NearbyShop, Banner entries, two integer flags, and an optional sshop object that
 * fills defaultShop. Each list or object is turned back into text and bound to its bean class, and
 * any that are absent stay unset.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Banner;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.response.NearbyShopResponse;

public class NearbyShopParser extends BaseParser<NearbyShopResponse> {

	@Override
	public NearbyShopResponse parse(String result) {
		NearbyShopResponse response = null;
		try {
			response = new NearbyShopResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				if (resultdata.getJSONArray("shopList") != null) {
					response.shopList = JSON.parseArray(resultdata
							.getJSONArray("shopList").toJSONString(),
							NearbyShop.class);
				}
				// Key lookup is case-sensitive, so the reply must use "Banner" exactly.
				if (resultdata.getJSONArray("Banner") != null) {
					response.banners = JSON.parseArray(resultdata
							.getJSONArray("Banner").toJSONString(), Banner.class);
				}
				// Both flags fall back to 0 when missing, because getIntValue returns 0 for absent
				// keys.
				response.groupBuy = resultdata.getIntValue("groupBuy");
				response.avtivity = resultdata.getIntValue("avtivity");
				if(resultdata.getJSONObject("sshop")!=null){
					response.defaultShop = JSON.parseObject(resultdata.getJSONObject("sshop").toJSONString(),NearbyShop.class);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
