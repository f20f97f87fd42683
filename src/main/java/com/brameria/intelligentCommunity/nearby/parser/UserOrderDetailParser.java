/*
 * Parses a reply into a UserOrderDetailResponse: errCode, msg and the resultdata count are copied,
 * and the orderList array is serialized back to text and re-parsed into UserOrderDetail objects.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.UserOrderDetail;
import com.brameria.intelligentCommunity.nearby.response.UserOrderDetailResponse;

/**
 * 我的订单列表
 *
 */
public class UserOrderDetailParser extends BaseParser<UserOrderDetailResponse> {

	@Override
	public UserOrderDetailResponse parse(String json) {
		UserOrderDetailResponse response = null;
		try {
			response = new UserOrderDetailResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");
			// count reads as 0 when absent; if resultdata or orderList is missing, the exception
			// lands in the catch and the response keeps the fields set before it.
			response.count=object.getIntValue("count");
			if (object.getJSONArray("orderList").toJSONString() != null) {
				response.orderList = JSON.parseArray(
						object.getJSONArray("orderList").toJSONString(),
						UserOrderDetail.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
