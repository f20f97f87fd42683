/*
 * Parses a purchase order reply into a PurchaseOrderResponse, taking the date and the order list
 * from resultdata and leaving both unset when resultdata is missing.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.PurchaseOrderResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class PurchaseOrderParser extends BaseParser<PurchaseOrderResponse> {

	@Override
	public PurchaseOrderResponse parse(String jsonData) {
		PurchaseOrderResponse response = null;
		try {
			response = new PurchaseOrderResponse();
			JSONObject result = JSON.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			JSONObject resultdata = result.getJSONObject("resultdata");
			if (resultdata != null) {
				response.date = resultdata.getString("date");
				// The orderList value is read as JSON text whatever its type, then bound as an
				// array of GroupOrderListBean; if that parse fails, the catch below leaves
				// orderList unset.
				if (resultdata.getString("orderList") != null) {
					response.orderList = JSONObject.parseArray(resultdata
							.getString("orderList"), GroupOrderListBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
