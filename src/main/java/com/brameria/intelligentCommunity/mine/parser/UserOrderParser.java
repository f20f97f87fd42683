/*
 * Parses a reply carrying an orderUserList array under resultdata, binding it to UserOrderBean
 * objects alongside the status and message.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.mine.response.UserOrderResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class UserOrderParser extends BaseParser<UserOrderResponse> {

	@Override
	public UserOrderResponse parse(String jsonData) {
		UserOrderResponse response = null;
		try {
			response = new UserOrderResponse();
			JSONObject result = JSONObject.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			JSONObject resultdata = result.getJSONObject("resultdata");
			// Short-circuit evaluation reads the array only when resultdata exists; if either is
			// missing, orderUserList is left unset.
			if (resultdata != null && resultdata.getJSONArray("orderUserList") != null) {
				// The array is written back to JSON text and rebound, so each element maps onto
				// UserOrderBean by property name.
				response.orderUserList = JSON.parseArray(resultdata.getJSONArray("orderUserList").toJSONString(), UserOrderBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
