/*
 * Fills a BankCardDetailResponse with errCode, msg and, when resultdata carries a ResMyBankDTO
 * object, that object bound as a single AddBankCard.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.response.BankCardDetailResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class BankCardDetailParser extends BaseParser<BankCardDetailResponse> {

	@Override
	public BankCardDetailResponse parse(String json) {
		BankCardDetailResponse response = null;
		try {
			response = new BankCardDetailResponse();
			JSONObject obj = JSONObject.parseObject(json);
			response.errCode = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			JSONObject objCon = obj.getJSONObject("resultdata");
			// Checked in order, so a reply without resultdata never reaches the ResMyBankDTO
			// lookup.
			if (objCon != null && objCon.getJSONObject("ResMyBankDTO") != null) {
				// Re-serialised to text so JSON.parseObject can map its keys onto AddBankCard.
				response.ResMyBankDTO = JSON.parseObject(objCon.getJSONObject("ResMyBankDTO").toJSONString(),
						AddBankCard.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}
}
