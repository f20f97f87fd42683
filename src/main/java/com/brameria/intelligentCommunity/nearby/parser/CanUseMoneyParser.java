/*
 * Parses a reply into a CanUseMoneyResponse by copying errCode and msg and, from resultdata, the
 * money and flag values as strings. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.response.CanUseMoneyResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class CanUseMoneyParser extends BaseParser<CanUseMoneyResponse> {


	@Override
	public CanUseMoneyResponse parse(String jsonData) {
		CanUseMoneyResponse canUseMoneyResponse = null;
		try {
			canUseMoneyResponse = new CanUseMoneyResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			canUseMoneyResponse.errCode = jsonObject.getIntValue("errCode");
			canUseMoneyResponse.msg = jsonObject.getString("msg");
			JSONObject json = jsonObject.getJSONObject("resultdata");
			if (json != null) {
				// Each field is copied only when present. A missing money leaves that field as
				// constructed, and flag is still read.
				if (json.getString("money") != null) {
					canUseMoneyResponse.money = json.getString("money");
				}
                if(json.getString("flag")!=null){
                    canUseMoneyResponse.flag=json.getString("flag");
                }
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return canUseMoneyResponse;
	}
}
