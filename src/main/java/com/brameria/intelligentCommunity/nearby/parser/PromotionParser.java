/*
 * Turns the server's JSON reply for the full promotion list into a PromotionResponse. errCode and
 * msg come from the top level, and the Promotion items come from resultdata.porList.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.response.PromotionResponse;

/***
 * 全部促销列表
 * 
 * 
 */
public class PromotionParser extends BaseParser<PromotionResponse> {

	@Override
	public PromotionResponse parse(String jsonData) {
		PromotionResponse response = null;

		try {
			response = new PromotionResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");

			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata != null) {
				// If resultdata exists but has no porList, getJSONArray returns null and the
				// toJSONString call throws. The catch below then returns the response with errCode
				// and msg already set.
				response.promotionList = JSON.parseArray(resultdata.getJSONArray("porList").toJSONString(),
						Promotion.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
