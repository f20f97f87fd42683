/*
 * Turns a JSON reply into a CheapFlagResponse. It copies errCode and msg from the top level, and
 * cheapFlag and cheapNum from the nested resultdata object. Any exception is printed and
 * swallowed, so the caller gets the fields that were set before the failure.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.CheapFlagResponse;

public class CheapFlagParser extends BaseParser<CheapFlagResponse> {

	@Override
	public CheapFlagResponse parse(String jsonData) {
		CheapFlagResponse response = null;
		try {
			response = new CheapFlagResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata!=null){
				if(resultdata.get("cheapFlag")!=null){
					// toString keeps any JSON type as text, so a numeric cheapNum of 5 becomes
					// "5". An absent key leaves the field at its default.
					response.cheapFlag = resultdata.get("cheapFlag").toString();
				}
				if(resultdata.get("cheapNum")!=null){
					response.cheapNum = resultdata.get("cheapNum").toString();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
