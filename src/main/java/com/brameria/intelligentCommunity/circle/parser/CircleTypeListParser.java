/*
 * Parses the circle type reply into two CircleType lists, list and listtop, plus errCode and msg.
 * Failures are printed, and the response is returned with only the fields set so far.
 */
package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.bean.CircleType;
import com.brameria.intelligentCommunity.circle.response.CircleTypeListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 邻里圈的类型的解析
 */
public class CircleTypeListParser extends BaseParser<CircleTypeListResponse>{

	@Override
	public CircleTypeListResponse parse(String json) {
		CircleTypeListResponse typeListResponse = null;
		try {
			typeListResponse = new CircleTypeListResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			typeListResponse.errCode = jsonObject.getIntValue("errCode");
			typeListResponse.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			if (jsonObject2 != null) {
				// Both arrays are needed. A missing list throws before listtop is read, while a
				// missing listtop leaves list filled but listtop unset.
				typeListResponse.list = JSON.parseArray(jsonObject2.getJSONArray("list").toJSONString(), CircleType.class);
				typeListResponse.listtop = JSON.parseArray(jsonObject2.getJSONArray("listtop").toJSONString(), CircleType.class);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return typeListResponse;
	}

}
