/*
 * Reads only the top-level errCode and msg of a JSON reply into a StateResponse.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.response.StateResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class StateParser extends BaseParser<StateResponse> {

	@Override
	public StateResponse parse(String result) {
		StateResponse response = null;
		try {
			response = new StateResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
		} catch (Exception e) {
		}
		// Exceptions are swallowed, so bad input returns the response with only the fields set
		// before the failure.
		return response;
	}

}
