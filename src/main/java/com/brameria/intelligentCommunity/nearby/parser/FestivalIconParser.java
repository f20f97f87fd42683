/*
 * Builds a FestivalIconResponse from a JSON reply, copying errCode and msg and then converting
 * resultdata.list into FestivalIcon beans. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.FestivalIcon;
import com.brameria.intelligentCommunity.nearby.response.FestivalIconResponse;

public class FestivalIconParser extends BaseParser<FestivalIconResponse> {
	@Override
	public FestivalIconResponse parse(String jsonData) {
		FestivalIconResponse response = null;

		try {
			response = new FestivalIconResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// When resultdata is present but has no list key, getJSONArray returns null and the
			// conversion throws, leaving list unset.
			if(resultdata != null){
				response.list = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(),
						FestivalIcon.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
