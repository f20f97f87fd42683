/*
 * Fills a SubOrderResponse from an order reply. errCode and msg come from the top level, and
 * resultdata supplies a SubOrder list plus the bigOrderNum and sum strings.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.SubOrder;
import com.brameria.intelligentCommunity.nearby.response.SubOrderResponse;

/**订单（创客）
 * 
 * 
 */
public class SubOrderParser extends BaseParser<SubOrderResponse> {

	@Override
	public SubOrderResponse parse(String jsonData) {
		SubOrderResponse response = null;
		try {
			response=new SubOrderResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode=object.getIntValue("errCode");
			response.msg=object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			// A reply without "resultdata" returns only errCode and msg.
			if (resultdata == null) {
				return response;
			}
			// The list is guarded separately, so a resultdata without list still yields
			// bigOrderNum and sum.
			if (resultdata.getJSONArray("list")!=null) {
				response.list = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(), SubOrder.class);
			}
			// Both values are kept as strings exactly as the server sends them, and missing keys
			// leave them null.
			response.bigOrderNum=resultdata.getString("bigOrderNum");

			response.sum=resultdata.getString("sum");
		} catch (JSONException e) {
			// Only JSONException is caught, so any other runtime exception propagates.
			e.printStackTrace();
		}
		return response;
	}

}
