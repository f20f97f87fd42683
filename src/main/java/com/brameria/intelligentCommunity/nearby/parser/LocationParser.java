/*
 * Parses a reply into a LocationResponse. errCode and msg come from the top level, and
 * resultdata.list is converted into LocationList beans. Parsing errors are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.LocationList;
import com.brameria.intelligentCommunity.nearby.response.LocationResponse;

public class LocationParser extends BaseParser<LocationResponse> {

	@Override
	public LocationResponse parse(String jsonData) {
		LocationResponse response = null;
		try {
			response = new LocationResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// Both levels are null-checked, so a missing resultdata or list leaves response.list
			// unset rather than raising an exception.
			if (resultdata != null) {
				if (resultdata.getString("list") != null) {
					response.list = JSON.parseArray(resultdata.getString("list"), LocationList.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
