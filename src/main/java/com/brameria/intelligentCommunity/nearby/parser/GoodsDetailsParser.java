/*
 * Builds a GoodsDetailsResponse from a JSON reply, copying errCode and msg and parsing
 * resultdata.product into a GoodsDetails bean. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.response.GoodsDetailsResponse;

public class GoodsDetailsParser extends BaseParser<GoodsDetailsResponse>{

	@Override
	public GoodsDetailsResponse parse(String jsonData) {
		GoodsDetailsResponse response = null;
		try {
			response = new GoodsDetailsResponse();
			
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				// product is read as a string and parsed again, so an object value is first
				// rendered as JSON text and then becomes a GoodsDetails.
				response.product = JSONObject.parseObject(resultdata.getString("product"), GoodsDetails.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
