/*
 * Reads a reply into a MoreSaleResponse, taking errCode and msg from the top level and an optional
 * url from resultdata. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.MoreSaleResponse;

public class MoreSaleParser extends BaseParser<MoreSaleResponse>{

	@Override
	public MoreSaleResponse parse(String jsonData) {
		MoreSaleResponse response = null;
		try {
			response = new MoreSaleResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			
			// get returns the raw value and toString turns it into text, so url is set for any
			// non-null value, including a number; a missing resultdata or url leaves it unset.
			if (resultdata!=null&&resultdata.get("url")!=null) {
				response.url = resultdata.get("url").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
