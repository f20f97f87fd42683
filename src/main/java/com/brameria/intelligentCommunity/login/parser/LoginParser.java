/*
 * Turns the login reply JSON into a LoginResponse: errCode and msg come from the top level, and
 * the user, village and default address are each bound from resultdata by re-serialising the
 * nested object and mapping it onto its bean class.
 */
package com.brameria.intelligentCommunity.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

/**
 * 用户登录结果的解析
 * 
 */
public class LoginParser extends BaseParser<LoginResponse> {

	@Override
	public LoginResponse parse(String json) {
		LoginResponse response =null;
		try {
			 // The response is created before parsing, so a failure anywhere below still returns
			 // this object, partly filled, after the stack trace is printed.
			 response = new LoginResponse();
			JSONObject object = JSON.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject jsonObject = object.getJSONObject("resultdata");
			// Each of the three parts is optional, and a missing key leaves only its own field
			// null without affecting the others.
			if (jsonObject != null) {
				if (jsonObject.getJSONObject("userData") != null) {
					response.userInfo = JSON.parseObject(jsonObject
							.getJSONObject("userData").toJSONString(),
							UserInfo.class);
				}
				if (jsonObject.getJSONObject("myVillage") != null) {
					response.myVillage = JSON
							.parseObject(jsonObject.getJSONObject("myVillage")
									.toJSONString(), MyVillage.class);
				}
				if (jsonObject.getJSONObject("address") != null) {
					response.defaultAddress = JSON.parseObject(jsonObject
							.getJSONObject("address").toJSONString(),AddressInfo.class);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
