/*
 * Builds a ProfitShareResponse from a JSON reply: a list of ProfitShareBean entries and a summoney
 * total, both taken from resultdata.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.nearby.response.ProfitShareResponse;

public class ProfitShareParser extends BaseParser<ProfitShareResponse> {

	@Override
	public ProfitShareResponse parse(String result) {
		ProfitShareResponse response = null;
		try {
			response = new ProfitShareResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				response.list = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(), ProfitShareBean.class);
				// summoney is stored as text whatever its JSON type, so 12.5 becomes "12.5". It is
				// read after list, so a missing list leaves it unset.
				response.summoney = resultdata.get("summoney").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
