/*
 * Parses the home page special-sale section reply into a HomeSpecialProvisionResponse. It reads
 * the header strings title, subtitle, status, imgUrl and typeid, plus a list of
 * HomeSpecialProvisionList items, all from the top level.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.nearby.response.HomeSpecialProvisionResponse;

/***
 * 首页特卖专区列表
 * 
 * 
 */
public class SpecialProvisionListParser extends BaseParser<HomeSpecialProvisionResponse> {

	@Override
	public HomeSpecialProvisionResponse parse(String jsonData) {
		HomeSpecialProvisionResponse response = null;
		try {
			response = new HomeSpecialProvisionResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			if (object != null) {
				// The header fields are read as strings before the list, so they are kept even if
				// the list step fails.
				response.title=object.getString("title");
				response.subtitle=object.getString("subtitle");
				response. status=object.getString("status");
				response. imgUrl=object.getString("imgUrl");
				response. typeid=object.getString("typeid");
				// If list is missing, toJSONString is called on null and throws. The catch then
				// returns the response with the header fields already set.
				response.list = JSON.parseArray(object.getJSONArray("list").toJSONString(), HomeSpecialProvisionList.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
