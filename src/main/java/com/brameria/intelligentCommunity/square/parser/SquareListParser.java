/*
 * Builds a SquareListResponse from the reply's errCode and msg, and maps the servKindList array
 * under resultdata to SquareBean objects.
 */
package com.brameria.intelligentCommunity.square.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.response.SquareListResponse;

public class SquareListParser extends BaseParser<SquareListResponse> {

	@Override
	public SquareListResponse parse(String json) {
		SquareListResponse squareListResponse = null;
		try {
			squareListResponse = new SquareListResponse();

			JSONObject jsonObject = JSON.parseObject(json);
			squareListResponse.errCode = jsonObject.getIntValue("errCode");
			squareListResponse.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");
			if (object != null) {
				// A missing servKindList makes the toJSONString call below throw; the catch
				// absorbs it, so list stays unset while errCode and msg are kept.
				JSONArray jsonArray_one = object.getJSONArray("servKindList");
				squareListResponse.list = JSON.parseArray(
						jsonArray_one.toJSONString(), SquareBean.class);
			}
		} catch (Exception e) {
		}
		return squareListResponse;
	}

}
