/*
 * Builds a PeopleNumResponse from a JSON reply: errCode and msg, then from resultdata the count
 * rcount and two optional lists, vUserList and userList, both bound to UserNumList beans.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;
import com.brameria.intelligentCommunity.nearby.response.PeopleNumResponse;

public class PeopleNumParser extends BaseParser<PeopleNumResponse> {

	@Override
	public PeopleNumResponse parse(String result) {
		PeopleNumResponse response = null;
		try {
			response = new PeopleNumResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// resultdata is used without a null check, so when it is absent the caught exception
			// leaves rcount and both lists unset.
			response.rcount = resultdata.getIntValue("rcount");
			if (resultdata.getJSONArray("vUserList") != null) {
				response.vUserList = JSON.parseArray(resultdata.getJSONArray("vUserList").toJSONString(), UserNumList.class);
			}
			if (resultdata.getJSONArray("userList") != null) {
				response.userList = JSON.parseArray(resultdata.getJSONArray("userList").toJSONString(), UserNumList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
