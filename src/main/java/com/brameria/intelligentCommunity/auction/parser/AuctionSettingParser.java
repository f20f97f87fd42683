/*
 * Turns a JSON reply into an AuctionSettingResponse, reading errCode and msg from the top level
 * and mapping resultdata.bean to an AuctionSetting through fastjson.
 */
package com.brameria.intelligentCommunity.auction.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.auction.bean.AuctionSetting;
import com.brameria.intelligentCommunity.auction.response.AuctionSettingResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AuctionSettingParser extends BaseParser<AuctionSettingResponse> {

	@Override
	public AuctionSettingResponse parse(String result) {
		AuctionSettingResponse response = null;
		try {
			// The response is created before parsing, so the caller gets a non-null object even
			// when parsing fails. Any exception, such as resultdata lacking a bean, is printed and
			// leaves only the fields set before it.
			response=new AuctionSettingResponse();
			JSONObject obj = JSONObject.parseObject(result);
			response.errCode = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			JSONObject resultObj = obj.getJSONObject("resultdata");
			if (resultObj != null) {
				JSONObject bean = resultObj.getJSONObject("bean");
				 response.bean=JSON.parseObject(bean.toString(), AuctionSetting.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
