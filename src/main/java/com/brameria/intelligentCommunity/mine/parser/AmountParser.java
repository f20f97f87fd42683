/*
 * Maps a reply into AmountResponse, binding resultdata.billList to a list of InComeListBean when
 * both exist.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.mine.response.AmountResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AmountParser extends BaseParser<AmountResponse> {

	@Override
	public AmountResponse parse(String json) {
		AmountResponse response = null;
		try {
			response = new AmountResponse();
			JSONObject obj = JSONObject.parseObject(json);
			response.errCode = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			JSONObject objAnount = obj.getJSONObject("resultdata");
			// Both checks guard the chain: no resultdata or no billList leaves amountList at its
			// default instead of failing.
			if (objAnount != null && objAnount.getString("billList") != null) {
				// getString yields the array as JSON text for parseArray to type.
				response.amountList = JSON.parseArray(objAnount.getString("billList"), InComeListBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}
}
