/*
 * Builds a PresidentInfoResponse from a JSON reply, binding the ResChiefDTO object inside
 * resultdata to a PresidentInfo bean. Nothing besides errCode and msg is read.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.PresidentInfo;
import com.brameria.intelligentCommunity.nearby.response.PresidentInfoResponse;

public class PresidentInfoDetailParser extends BaseParser<PresidentInfoResponse> {

	@Override
	public PresidentInfoResponse parse(String result) {
		PresidentInfoResponse response = null;
		// Only JSONException is caught. A missing resultdata leaves ResChiefDTO unset and
		// the error code is still returned.
		try {
			response = new PresidentInfoResponse();
			// Text that fastjson cannot parse raises JSONException, which is caught and printed.
			// The returned response then has none of its fields set by this method.
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// 楼长信息
			if (resultdata != null && resultdata.getJSONObject("ResChiefDTO") != null) {
				response.ResChiefDTO = JSON.parseObject(resultdata.getJSONObject("ResChiefDTO").toJSONString(),PresidentInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
