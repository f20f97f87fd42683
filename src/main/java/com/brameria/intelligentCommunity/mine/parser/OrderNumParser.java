/*
 * Turns an order-count reply into an OrderNumResponse, taking the status code and message from the
 * top level and four count strings from the nested resultdata object.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.response.OrderNumResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class OrderNumParser extends BaseParser<OrderNumResponse> {

	@Override
	public OrderNumResponse parse(String jsonData) {
		OrderNumResponse response = null;
		try {
			// Created before parsing starts, so malformed JSON still returns this response with
			// default fields rather than null.
			response = new OrderNumResponse();
			JSONObject result = JSONObject.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");

			JSONObject resultdata = result.getJSONObject("resultdata");
			// Without resultdata the counts stay unset; being strings, an absent count is null,
			// not zero.
			if (resultdata != null) {
				response.dfkCount = resultdata.getString("dfkCount");
				response.dfhCount = resultdata.getString("dfhCount");
				response.dshCount = resultdata.getString("dshCount");
				response.dpjCount = resultdata.getString("dpjCount");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
