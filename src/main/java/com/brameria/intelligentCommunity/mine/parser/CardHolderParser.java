/*
 * Parses a reply into CardHoldersResponse: errCode and msg, plus a CardHolder list from
 * resultdata.list when that array exists.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.CardHolder;
import com.brameria.intelligentCommunity.mine.response.CardHoldersResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class CardHolderParser extends BaseParser<CardHoldersResponse> {
	@Override
	public CardHoldersResponse parse(String json) {
		CardHoldersResponse response = null;

		try {
			// Exists before any parsing, so malformed text still returns it, with list left at its
			// default.
			response = new CardHoldersResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
			if (jsonObject1 != null && jsonObject1.getJSONArray("list") != null) {
				// The array is turned back to text so parseArray can bind each entry to
				// CardHolder.
				response.list = JSON.parseArray(jsonObject1.getJSONArray("list").toJSONString(), CardHolder.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}

}
