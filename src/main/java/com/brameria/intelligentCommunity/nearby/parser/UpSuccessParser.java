/*
 * Reads the reply to publishing an activity sign-up into an UpSuccessResponse, taking errCode and
 * msg from the top level and gid from resultdata.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.UpSuccessResponse;

/***
 * 火热报名发布报名
 * 
 * 
 */
public class UpSuccessParser extends BaseParser<UpSuccessResponse> {

	@Override
	public UpSuccessResponse parse(String jsonData) {
		UpSuccessResponse response = null;
		try {
			response = new UpSuccessResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");

			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata != null) {
				// getInteger returns null rather than 0 when gid is absent. getIntValue, used
				// above for errCode, gives 0 for a missing key instead.
				response.gid = resultdata.getInteger("gid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
