/*
 * Fills a SpecialOrdersResponse for special-sale orders. errCode and msg come from the top level,
 * and SpecialOrdersList items come from the JSON text of resultdata.list.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.SpecialOrdersList;
import com.brameria.intelligentCommunity.nearby.response.SpecialOrdersResponse;

/**订单（特卖专区）
 * 
 * 
 */
public class SpecailOutOrdersParser extends BaseParser<SpecialOrdersResponse> {

	@Override
	public SpecialOrdersResponse parse(String jsonData) {
		SpecialOrdersResponse response = null;
		try {
			response=new SpecialOrdersResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode=object.getIntValue("errCode");
			response.msg=object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			// If resultdata or list is absent, orderList stays unset and no exception is raised.
			if (resultdata!=null && resultdata.getString("list")!=null) {
				response.orderList = JSONObject.parseArray(resultdata.getString("list"), SpecialOrdersList.class);
			}
		
		} catch (JSONException e) {
			// Only JSONException is handled here, so other runtime exceptions reach the caller.
			e.printStackTrace();
		}
		return response;
	}

}
