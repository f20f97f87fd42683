/*
 * Reads a token reply into a TokenResponse: errCode and msg come from the top level, then status,
 * key id, key secret, security token and expiration are read as strings from resultdata.
 */
package com.brameria.intelligentCommunity.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.login.response.TokenResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 访问令牌信息的解析
 * 
 */
public class TokenParser extends BaseParser<TokenResponse> {

	@Override
	public TokenResponse parse(String json) {
		TokenResponse response =null;
		try {
			// The response is built before parsing, so an exception still yields this object with
			// the fields set so far.
			response = new TokenResponse();
			JSONObject object = JSON.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject jsonObject = object.getJSONObject("resultdata");
			// Without resultdata, all five token fields stay null; a single missing key also gives
			// null for that field.
			if (jsonObject != null) {
				response.status = jsonObject.getString("status");
				response.AccessKeyId = jsonObject.getString("AccessKeyId");
				response.AccessKeySecret = jsonObject.getString("AccessKeySecret");
				response.SecurityToken = jsonObject.getString("SecurityToken");
				response.Expiration = jsonObject.getString("Expiration");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
