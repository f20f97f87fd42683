package com.brameria.intelligentCommunity.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;

/**
 * Reads only errCode and msg, for the calls whose reply carries no payload.
 */
public class SubBaseParser extends BaseParser<SubBaseResponse> {

	@Override
	public SubBaseResponse parse(String json) {
		SubBaseResponse response = null;
		try {
			// Parsed first, so text that is not JSON gives null (the network-failure branch)
			// rather than an empty reply that would read as errCode 0.
			JSONObject object = JSON.parseObject(json);
			if (object != null) {
				response = new SubBaseResponse();
				response.errCode = object.getIntValue("errCode");
				response.msg = object.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
