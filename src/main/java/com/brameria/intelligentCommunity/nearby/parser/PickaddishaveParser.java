/*
 * Reads a JSON reply into a NewMessageCountResponse, storing errCode, msg, and the flag value from
 * resultdata as text in number.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.response.NewMessageCountResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class PickaddishaveParser extends BaseParser<NewMessageCountResponse> {

	@Override
	public NewMessageCountResponse parse(String result) {
		NewMessageCountResponse response = null;
		try {
			response = new NewMessageCountResponse();
			
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				// toString turns any JSON value into text; for example, true becomes "true" and 3
				// becomes "3". An absent flag throws, is printed, and leaves number unset.
				response.number=  resultdata.get("flag").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
