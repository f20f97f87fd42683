/*
 * Parses the reply into a NeighborhoodServiceResponse, taking errCode and msg from the top level
 * and binding the resultdata text to a NeighborhoodService.
 */
package com.brameria.intelligentCommunity.square.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.NeighborhoodService;
import com.brameria.intelligentCommunity.square.response.NeighborhoodServiceResponse;

/**
 * 邻里互助
 * 
 */
public class NeighborhoodServiceParser extends
		BaseParser<NeighborhoodServiceResponse> {

	@Override
	public NeighborhoodServiceResponse parse(String json) {
		NeighborhoodServiceResponse response = null;
		try {
			response = new NeighborhoodServiceResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// resultdata is read back as a string and parsed again into the bean; any failure is
			// swallowed and the partly filled response is returned.
			String resultData = jsonObject.getString("resultdata");
			response.resultdata = JSON.parseObject(resultData,
					NeighborhoodService.class);
		} catch (Exception e) {
		}
		return response;
	}
}
