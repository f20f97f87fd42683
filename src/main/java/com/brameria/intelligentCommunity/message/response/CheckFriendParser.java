/*
 * Parses a JSON reply into CheckFriendResponse, reading errCode, msg and the integer flag from the
 * top level.
 */
package com.brameria.intelligentCommunity.message.response;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 判断用户是否是好友的接口
 * 
 */
public class CheckFriendParser extends BaseParser<CheckFriendResponse> {

	@Override
	public CheckFriendResponse parse(String result) {
		CheckFriendResponse response = null;
		try {
			response = new CheckFriendResponse();
			JSONObject object = JSONObject.parseObject(result);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// A missing flag makes getInteger return null, and unboxing it into the int field
			// throws.
			response.flag = object.getInteger("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
