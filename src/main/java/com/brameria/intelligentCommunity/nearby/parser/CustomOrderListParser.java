/*
 * Maps a JSON reply into a CustomLifeOrderListResponse: errCode and msg from the top level, and
 * date, month and a CustomOrderList list from resultdata. Only JSONException is caught.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CustomOrderList;
import com.brameria.intelligentCommunity.nearby.response.CustomLifeOrderListResponse;

public class CustomOrderListParser extends BaseParser<CustomLifeOrderListResponse> {
	@Override
	public CustomLifeOrderListResponse parse(String jsonData) {
		CustomLifeOrderListResponse response = null;
		try {
			response = new CustomLifeOrderListResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				 // date and month are taken as strings whatever their JSON type, and each is null
				 // when its key is absent.
				 response.date = resultdata.getString("date");
				 response.month = resultdata.getString("month");
				 // The list is parsed only when the key exists and otherwise keeps its default.
				 if (resultdata.getString("list") != null) {
					 response.list = JSONObject.parseArray(resultdata.getString("list"), CustomOrderList.class);
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
