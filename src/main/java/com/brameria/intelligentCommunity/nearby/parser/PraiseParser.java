/*
 * Builds a PraiseResponse from a JSON reply: errCode, msg, and from resultdata the totalpraises
 * and ispraise strings.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.PraiseResponse;

public class PraiseParser extends BaseParser<PraiseResponse> {

	@Override
	public PraiseResponse parse(String result) {
		PraiseResponse response = null;
		try {
			response = new PraiseResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// ispraise is read only when totalpraises is present. A missing resultdata throws
			// inside the try, and the empty catch returns the response with only errCode and msg.
			if (resultdata.getString("totalpraises") != null) {
				response.totalpraises = resultdata.getString("totalpraises");
				response.ispraise = resultdata.getString("ispraise");
			}
		} catch (Exception e) {
		}
		return response;
	}

}
