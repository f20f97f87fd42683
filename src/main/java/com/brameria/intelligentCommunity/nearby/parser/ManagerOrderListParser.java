/*
 * Parses a reply into a ManagerOrderListResponse. It takes errCode and msg, then turns
 * resultdata.orderPresidentList119 into ManagerOrderList beans. Exceptions are printed and the
 * partly filled response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.response.ManagerOrderListResponse;

public class ManagerOrderListParser extends BaseParser<ManagerOrderListResponse>{

	@Override
	public ManagerOrderListResponse parse(String jsonData) {
		ManagerOrderListResponse response = null;
		try {
			response = new ManagerOrderListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// The key name is used exactly as the reply spells it. JSONObject.parseArray is the
			// static method inherited from JSON.
			if (resultdata.getString("orderPresidentList119")!=null) {
				response.orderPresidentList119=JSONObject.parseArray(resultdata.getString("orderPresidentList119"), ManagerOrderList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
