/*
 * Parses a reply into a WeekPickResponse, copying errCode and msg and turning resultdata's rgeList
 * array, read as JSON text, into WeekPick objects.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.WeekPick;
import com.brameria.intelligentCommunity.nearby.response.WeekPickResponse;

/**
 * 热门推荐
 * 
 */
public class WeekPickParser extends BaseParser<WeekPickResponse> {

	@Override
	public WeekPickResponse parse(String json) {
		WeekPickResponse response = null;
		try {
			response = new WeekPickResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");
			// A missing resultdata or rgeList leaves rgeList at its default; parse errors are
			// printed and the partly filled response is still returned.
			if(object != null){
				if (object.getString("rgeList") != null ) {
					response.rgeList = JSON.parseArray(
							object.getString("rgeList"),
							WeekPick.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
