/*
 * Copies errCode and msg, then six string fields from resultdata, into a FirstAdResponse: status,
 * targetType, imgurl, firstColumn, secondColumn and name. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.FirstAdResponse;

public class FirstAdParser extends BaseParser<FirstAdResponse> {

	@Override
	public FirstAdResponse parse(String jsonData) {
		FirstAdResponse response = null;
		try {
			response = new FirstAdResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata != null){
				// getString renders any JSON type as text and gives null for an absent key, so
				// each field can be null on its own.
				response.status = resultdata.getString("status");
				response.targetType = resultdata.getString("targetType");
				response.imgurl = resultdata.getString("imgurl");
				response.firstColumn = resultdata.getString("firstColumn");
				response.secondColumn = resultdata.getString("secondColumn");
				response.name = resultdata.getString("name");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
