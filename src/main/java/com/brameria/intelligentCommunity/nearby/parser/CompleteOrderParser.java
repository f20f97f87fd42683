/*
 * Maps a JSON reply into a CompleteOrderResponse: errCode and msg from the top level, and date
 * plus a list of CompleteOrderList beans from resultdata. Only JSONException is caught, so other
 * runtime exceptions propagate.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CompleteOrderList;
import com.brameria.intelligentCommunity.nearby.response.CompleteOrderResponse;

public class CompleteOrderParser extends BaseParser<CompleteOrderResponse>{

	@Override
	public CompleteOrderResponse parse(String jsonData) {
		CompleteOrderResponse response = null;
		try {
			response = new CompleteOrderResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				response.date = resultdata.getString("date");
				if(resultdata.getString("list")!=null){
					 // The JSON key is list but the target field is orderList. A reply without
					 // list leaves orderList at its default.
					 response.orderList = JSONObject.parseArray(resultdata.getString("list"), CompleteOrderList.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
