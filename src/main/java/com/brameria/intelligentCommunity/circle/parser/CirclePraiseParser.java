/*
 * Reads a praise reply into a CirclePraiseResponse: errCode and msg from the top level, then
 * ispraise and totalpraises from resultdata as strings. Exceptions are printed, and the partial
 * response is still returned.
 */
package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.response.CirclePraiseResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 邻里圈点赞的解析类
 */
public class CirclePraiseParser extends BaseParser<CirclePraiseResponse>{

	@Override
	public CirclePraiseResponse parse(String json) {
		CirclePraiseResponse circlePraiseResponse = null;
		try {
			circlePraiseResponse = new CirclePraiseResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			circlePraiseResponse.errCode = jsonObject.getIntValue("errCode");
			circlePraiseResponse.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			if (jsonObject2 != null) {
				// toString accepts any JSON type, so a number 5 becomes "5". A missing ispraise
				// key throws, and totalpraises is then never read.
				circlePraiseResponse.ispraise = jsonObject2.get("ispraise").toString();
				circlePraiseResponse.totalpraises = jsonObject2.get("totalpraises").toString();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return circlePraiseResponse;
	}

}
