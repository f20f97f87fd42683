/*
 * Reads an order-creation reply into a MakeOrderResponse, taking errCode, msg and orderNum, all
 * from the top level.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;

public class MakeOrderParser extends BaseParser<MakeOrderResponse>{

	@Override
	public MakeOrderResponse parse(String jsonData) {
		MakeOrderResponse response=null;
		try {
			response=new MakeOrderResponse();
			JSONObject jsonObject=JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg=jsonObject.getString("msg");
			// orderNum sits beside errCode rather than under resultdata; getString gives null when
			// it is absent.
			response.orderNum=jsonObject.getString("orderNum");
			
		} catch (JSONException e) {
			// Only JSONException is handled here, so other runtime exceptions propagate to the
			// caller.
			e.printStackTrace();
		}
		return response;
	}

}
