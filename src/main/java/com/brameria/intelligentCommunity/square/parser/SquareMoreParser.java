/*
 * Same flow as SquareParser for squareList, but it neither checks the array for null nor reads
 * isgd, so the responses it builds leave isgd unset.
 */
package com.brameria.intelligentCommunity.square.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.response.SquareResponse;

/**
 * 新版广场
 * 
 */
public class SquareMoreParser extends BaseParser<SquareResponse> {

	@Override
	public SquareResponse parse(String json) {
		SquareResponse squareResponse = null;
		try {
			squareResponse = new SquareResponse();

			JSONObject jsonObject = JSON.parseObject(json);
			squareResponse.errCode = jsonObject.getIntValue("errCode");
			squareResponse.msg = jsonObject.getString("msg");

			JSONObject object = jsonObject.getJSONObject("resultdata");
			if (object != null) {
				// The array is serialized back to text and reparsed into SquareBean objects; a
				// missing squareList throws into the catch, keeping only errCode and msg.
				JSONArray jsonArray_one = object.getJSONArray("squareList");
				squareResponse.list = JSON.parseArray(jsonArray_one.toJSONString(),
						SquareBean.class);

			}
		} catch (Exception e) {
		}
		return squareResponse;
	}

}
