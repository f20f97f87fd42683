/*
 * Parses a reply into BgPicListResponse, typing resultdata.list as a list of BgPicList items
 * beside errCode and msg.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.adapter.BgPicList;
import com.brameria.intelligentCommunity.mine.response.BgPicListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class BgPicListParser extends BaseParser<BgPicListResponse> {

	@Override
	public BgPicListResponse parse(String json) {
		BgPicListResponse response = null;
		try {
			response = new BgPicListResponse();
			JSONObject object = JSONObject.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			// The nested checks mean a reply with no resultdata or no list array still returns
			// errCode and msg, with bgPicLists unset.
			if (resultdata != null) {
				if (resultdata.getJSONArray("list") != null) {
					// The text round trip lets parseArray bind each element to BgPicList.
					response.bgPicLists = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(),
							BgPicList.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
