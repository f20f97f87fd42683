/*
 * Parses a reply into a HomeBroadCastResponse. errCode and msg come from the top level, then
 * resultdata.list becomes a list of HomeBroadCastList beans. Parsing errors are printed and
 * swallowed, and the partly filled response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.HomeBroadCastList;
import com.brameria.intelligentCommunity.nearby.response.HomeBroadCastResponse;

/**
 * 轮播图解析
 *
 */
public class HomeBroadCastParser extends BaseParser<HomeBroadCastResponse>{

	@Override
	public HomeBroadCastResponse parse(String jsonData) {
		HomeBroadCastResponse response = null;
		try {
			response = new HomeBroadCastResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// The two null checks let a reply without resultdata or without list return normally,
			// with list left unset, instead of falling into the catch.
			if (resultdata != null) {
				if (resultdata.getString("list")!=null) {
					response.list=JSON.parseArray(resultdata.getString("list"), HomeBroadCastList.class);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
