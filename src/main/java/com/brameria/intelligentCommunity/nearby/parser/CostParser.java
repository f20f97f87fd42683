/*
 * Reads errCode, msg and freight from the top level of a JSON reply into a CostResponse; freight
 * is not nested under resultdata. Exceptions are printed and the partly filled response is
 * returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.CostResponse;

public class CostParser extends BaseParser<CostResponse> {
	@Override
	public CostResponse parse(String jsonData) {
		CostResponse response = null;
		try {
			response = new CostResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			response.freight = object.getDouble("freight");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
