/*
 * Turns the circle feed JSON reply into a CircleListResponse: errCode and msg first, then the
 * CircleList array and date from resultdata. Exceptions are printed, and the response is returned
 * holding whatever was set before the failure.
 */
package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.circle.response.CircleListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 查询邻里圈的解析
 */
public class CircleListParser extends BaseParser<CircleListResponse> {

	@Override
	public CircleListResponse parse(String json) {
		CircleListResponse circleListResponse = null;
		try {
			circleListResponse = new CircleListResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			circleListResponse.errCode = jsonObject.getIntValue("errCode");
			circleListResponse.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			// resultdata is used without a null check here, so a reply lacking resultdata or its
			// list array throws. The catch then leaves both list and date unset while errCode and
			// msg remain.
			if(jsonObject2.getJSONArray("list").toJSONString() != null) {
				// Each array element maps onto CircleList by field name, including the nested
				// user, post, praise and comment objects.
				circleListResponse.list = JSON.parseArray(jsonObject2.getJSONArray("list").toJSONString(), CircleList.class);
			}
			if(jsonObject2.getString("date") != null) {
				circleListResponse.date = jsonObject2.getString("date");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return circleListResponse;
	}

}
