package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.bean.MyDynamic;
import com.brameria.intelligentCommunity.circle.response.MyDynamicResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class MyDynamicParser extends BaseParser<MyDynamicResponse> {
	@Override
	public MyDynamicResponse parse(String json) {
		MyDynamicResponse response = null;
		// Only JSONException is caught below. A missing body gives no response, as a
		// network failure; a missing resultdata or list leaves the response without a list.
		try {
			response = new MyDynamicResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			if (jsonObject == null) {
				return null;
			}
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			if(jsonObject2 != null && jsonObject2.getJSONArray("list") != null) {
				response.list = JSON.parseArray(jsonObject2.getJSONArray("list").toJSONString(), MyDynamic.class);
				// date is read only after list has parsed.
				response.date = jsonObject2.getString("date");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return response;
	}

}
