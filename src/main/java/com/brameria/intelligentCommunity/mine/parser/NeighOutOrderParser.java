/*
 * Parses a reply into NeighOutOrderResponse: errCode and msg, plus a NeighOutOrder list from
 * resultdata.rgeList.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.NeighOutOrder;
import com.brameria.intelligentCommunity.mine.response.NeighOutOrderResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class NeighOutOrderParser extends BaseParser<NeighOutOrderResponse> {
	
	@Override
	public NeighOutOrderResponse parse(String json) {
		NeighOutOrderResponse responser = null;
		try {
			// Made first, so a JSONException from malformed text still returns it with defaults.
			responser = new NeighOutOrderResponse();
			JSONObject object = JSONObject.parseObject(json);
			responser.errCode = object.getIntValue("errCode");
			responser.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata!=null) {
				// getString gives the array as JSON text, or null when absent; only the former is
				// bound, so a missing rgeList leaves the field at its default.
				if (resultdata.getString("rgeList")!=null) {
					responser.rgeList = JSON.parseArray(resultdata.getString("rgeList"), NeighOutOrder.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return responser;
	}
}
