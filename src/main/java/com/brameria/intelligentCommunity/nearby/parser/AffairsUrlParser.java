/*
 * Parses an affairs link reply into an AffairsUrlResponse by copying errCode and msg and mapping
 * resultdata.affairsList to AffairsUrl entries. Both resultdata and affairsList are tested before
 * use, so a reply missing either returns normally with affairsList unset.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.AffairsUrl;
import com.brameria.intelligentCommunity.nearby.response.AffairsUrlResponse;

public class AffairsUrlParser extends BaseParser<AffairsUrlResponse> {

	@Override
	public AffairsUrlResponse parse(String jsonData) {
		AffairsUrlResponse affairsUrlResponse = null;
		// Only JSONException is caught, so any other runtime exception
		// reaches the caller.
		try {
			// Created before parsing, so a JSONException raised part way through still returns
			// this response with the fields already set.
			affairsUrlResponse = new AffairsUrlResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			affairsUrlResponse.errCode = jsonObject.getIntValue("errCode");
			affairsUrlResponse.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null && resultdata.getString("affairsList")!=null) {
				affairsUrlResponse.affairsList = JSONObject.parseArray(resultdata.getString("affairsList") , AffairsUrl.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return affairsUrlResponse;
	}

}
