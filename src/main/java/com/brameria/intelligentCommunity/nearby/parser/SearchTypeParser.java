/*
 * Converts the reply that lists shop search categories into a SearchTypeResponse. After copying
 * errCode and msg, it maps resultdata.reminderList onto ShopSearchType items.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ShopSearchType;
import com.brameria.intelligentCommunity.nearby.response.SearchTypeResponse;

public class SearchTypeParser extends BaseParser<SearchTypeResponse> {

	@Override
	public SearchTypeResponse parse(String jsonData) {
		SearchTypeResponse response = null;
		try {
			response = new SearchTypeResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject data = object.getJSONObject("resultdata");
			if (data != null) {
				// If reminderList is missing, toJSONString is called on null and throws. The catch
				// then returns the response with only errCode and msg.
				response.reminderList = JSON.parseArray(data.getJSONArray("reminderList").toJSONString(),
						ShopSearchType.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
