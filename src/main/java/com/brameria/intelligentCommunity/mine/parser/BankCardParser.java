/*
 * Parses the bank-card list reply: errCode and msg from the top level and a BankCardBean list from
 * resultdata.banks.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.BankCardBean;
import com.brameria.intelligentCommunity.mine.response.BankCardResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 银行卡
 *
 */
public class BankCardParser extends BaseParser<BankCardResponse> {

	@Override
	public BankCardResponse parse(String json) {
		BankCardResponse response = null;
		try {
			// Made before parsing, so a JSONException from malformed text still yields this object
			// with default fields.
			response = new BankCardResponse();
			JSONObject obj = JSONObject.parseObject(json);

			response.errCode = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			JSONObject resultdata = obj.getJSONObject("resultdata");
			// banks is set only when resultdata holds a banks array; otherwise the field keeps its default.
			if (resultdata != null && resultdata.getJSONArray("banks") != null) {
				// The array goes back to text so parseArray can type each element as BankCardBean.
				response.banks = JSON.parseArray(resultdata.getJSONArray("banks").toJSONString(), BankCardBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}
}
