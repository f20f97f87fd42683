/*
 * Parses a shop order detail reply: status and message from the top level, and the order object
 * under resultdata bound to an Order bean when present.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.Order;
import com.brameria.intelligentCommunity.mine.response.ShopOrderDetailResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class ShopOrderDetailParser extends BaseParser<ShopOrderDetailResponse> {

	@Override
	public ShopOrderDetailResponse parse(String jsonData) {
		ShopOrderDetailResponse response = null;
		try {
			response = new ShopOrderDetailResponse();
			JSONObject result = JSONObject.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			JSONObject resultdata = result.getJSONObject("resultdata");

			if(resultdata != null){
				// getJSONObject yields null for an absent key, so a reply without an order leaves
				// response.order unset.
				if(resultdata.getJSONObject("order") != null){
					response.order = JSON.parseObject(resultdata.getJSONObject("order").toJSONString(),Order.class);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
