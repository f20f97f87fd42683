/*
 * Parses an application state reply into an ApplyStateResponse by mapping resultdata.mv to a
 * MyVillage bean after copying errCode and msg. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.response.ApplyStateResponse;

public class ApplyStateParser extends BaseParser<ApplyStateResponse> {

	@Override
	public ApplyStateResponse parse(String jsonData) {
		ApplyStateResponse response = null;
		try {
			response = new ApplyStateResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject data=jsonObject.getJSONObject("resultdata");
			// A missing mv leaves the field unset without an exception. A missing resultdata
			// throws here instead and is caught with the same outcome.
			if (data.getJSONObject("mv")!= null){
			response.mv=JSON.parseObject(data.getJSONObject("mv").toJSONString(),MyVillage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
