/*
 * Parses a reply whose whole resultdata object is bound to one BankCardPhone, beside the top-level
 * errCode and msg.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.BankCardPhone;
import com.brameria.intelligentCommunity.mine.response.BankCardPhoneResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class BankCardPhoneParser extends BaseParser<BankCardPhoneResponse> {

	@Override
	public BankCardPhoneResponse parse(String json) {
		BankCardPhoneResponse response = null;
		try {
			response = new BankCardPhoneResponse();
			JSONObject obj = JSONObject.parseObject(json);

			response.errCode = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// Missing resultdata gives null and leaves response.resultdata unset.
			JSONObject resultdata = obj.getJSONObject("resultdata");
			if (resultdata != null) {
				// The whole resultdata object is rebound, so its keys map straight onto
				// BankCardPhone with no nested key to unwrap.
				response.resultdata = JSON.parseObject(resultdata.toJSONString(), BankCardPhone.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}
}
