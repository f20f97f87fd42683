/*
 * Builds a RegistrationInformationResponse from the JSON reply that lists sign-ups for an
 * activity. errCode and msg come from the top level, and the SignList entries come from
 * resultdata.activitySignList.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.SignList;
import com.brameria.intelligentCommunity.nearby.response.RegistrationInformationResponse;

/***
 * 火热报名报名信息列表
 * 
 * 
 */
public class RegistrationInformationParser extends
		BaseParser<RegistrationInformationResponse> {

	@Override
	public RegistrationInformationResponse parse(String jsonData) {
		RegistrationInformationResponse response = null;
		try {
			response = new RegistrationInformationResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject data = object.getJSONObject("resultdata");
			if (data != null) {
				// The array is turned back into text and bound as a list of SignList. If
				// activitySignList is missing, the call throws and the catch keeps the fields set
				// so far.
				response.activitySignList = JSON.parseArray(data.getJSONArray(
						"activitySignList").toJSONString(), SignList.class);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
