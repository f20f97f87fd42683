/*
 * Turns a JSON reply string into a SearchResultResponse. It copies the top-level errCode and msg,
 * then converts the resultdata.list array into a list of SearchResultBean.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.SearchResultBean;
import com.brameria.intelligentCommunity.message.response.SearchResultResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class SearchResultParser extends BaseParser<SearchResultResponse> {

	@Override
	public SearchResultResponse parse(String result) {
		SearchResultResponse response = null;
		try {
			response = new SearchResultResponse();

			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");
			// Without resultdata, list keeps its default.
			if (object != null) {
				JSONArray list = object.getJSONArray("list");
				response.list = JSON.parseArray(list.toJSONString(),
						SearchResultBean.class);
			}

		} catch (Exception e) {

		}
		// Failures are caught silently, so callers get a partly filled response, never null unless
		// construction fails.
		return response;
	}

}
