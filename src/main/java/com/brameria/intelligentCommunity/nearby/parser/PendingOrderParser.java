/*
 * Builds a PendingOrderResponse from a JSON reply. Unlike the resultdata-based parsers, it reads
 * checkDateTime and list straight from the top-level object.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.response.PendingOrderResponse;

public class PendingOrderParser extends BaseParser<PendingOrderResponse>{

	@Override
	public PendingOrderResponse parse(String result) {
		PendingOrderResponse response = null;
		 // Only JSONException is caught, so other runtime exceptions reach the caller.
		 try {
			response = new PendingOrderResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			if(jsonObject != null){
				response.checkDateTime = jsonObject.getString("checkDateTime");
				// list is read as text and parsed into PendingOrderListBean objects; when the key
				// is absent, list stays unset.
				if(jsonObject.getString("list") != null){
				     response.list = JSONObject.parseArray(jsonObject.getString("list"),PendingOrderListBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return response;
	}
	

}
