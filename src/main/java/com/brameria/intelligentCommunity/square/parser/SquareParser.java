/*
 * Produces a SquareResponse holding errCode and msg from the top level, the squareList array as
 * SquareBean objects, and the isgd flag, which SquareFragment compares with "1" and "2" to choose
 * its foot-grid layout.
 */
package com.brameria.intelligentCommunity.square.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.response.SquareResponse;

/**
 * 广场
 * 
 */
public class SquareParser extends BaseParser<SquareResponse> {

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
				JSONArray jsonArray_one = object.getJSONArray("squareList");
				// Unlike SquareMoreParser, a missing array is skipped here rather than thrown, so
				// parsing still reaches the isgd read.
				if (jsonArray_one != null) {
					squareResponse.list = JSON.parseArray(jsonArray_one.toJSONString(),
							SquareBean.class);
				}
				// This runs after list is set. A missing squareList leaves list unset, and a
				// missing isgd throws after list has already been filled.
				squareResponse.isgd = object.getString("isgd").toString();

			}
		} catch (Exception e) {
		}
		return squareResponse;
	}

}
