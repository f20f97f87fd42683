/*
 * Reads three top-level values of the reply, errCode, msg and isPass, into a BindPassWordResponse.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.response.BindPassWordResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class BindPassWordParser extends BaseParser<BindPassWordResponse> {

	@Override
	public BindPassWordResponse parse(String json) {
		BindPassWordResponse bindPassWordResponse = null;
		try {
			// Built first, so a JSONException still returns it with defaults.
			bindPassWordResponse = new BindPassWordResponse();
			JSONObject obj = JSON.parseObject(json);
			bindPassWordResponse.errCode = obj.getIntValue("errCode");
			bindPassWordResponse.msg = obj.getString("msg");
			// isPass is read with getIntValue, so an absent key yields 0, the same as an explicit
			// 0.
			bindPassWordResponse.isPass = obj.getIntValue("isPass");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bindPassWordResponse;
	}
}
