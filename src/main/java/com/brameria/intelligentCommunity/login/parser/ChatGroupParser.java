/*
 * Turns a server JSON reply into a GroupResponse, copying errCode and msg from the top level and
 * mapping resultdata.ResChatGroupDTO onto GroupInfo.
 */
package com.brameria.intelligentCommunity.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.login.response.GroupResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 聊天群组信息的解析
 * 
 */
public class ChatGroupParser extends BaseParser<GroupResponse> {

	@Override
	public GroupResponse parse(String json) {
		GroupResponse response =null;
		try {
			 // The response is created before any parsing, so if an exception is thrown the caller
			 // still gets this object, holding whatever was set before the failure.
			 response = new GroupResponse();
			JSONObject object = JSON.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject jsonObject = object.getJSONObject("resultdata");
			if (jsonObject != null) {
				// Re-serialises the nested object and binds it to GroupInfo by field name;
				// groupInfo stays null when the key is absent.
				if (jsonObject.getJSONObject("ResChatGroupDTO") != null) {
					response.groupInfo = JSON.parseObject(jsonObject
							.getJSONObject("ResChatGroupDTO").toJSONString(),
							GroupInfo.class);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	
	
}
