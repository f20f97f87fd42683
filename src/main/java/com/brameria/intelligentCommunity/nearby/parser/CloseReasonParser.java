/*
 * Builds a CloseReasonResponse from a JSON reply: errCode and msg from the top level, and a list
 * of CloseReason beans from resultdata.list. Failures are printed, not thrown.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CloseReason;
import com.brameria.intelligentCommunity.nearby.response.CloseReasonResponse;

public class CloseReasonParser extends BaseParser<CloseReasonResponse>{

	@Override
	public CloseReasonResponse parse(String jsonData) {
		CloseReasonResponse response =null;
		try {
			response = new CloseReasonResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata != null){
				// The array is turned back into text and re-parsed as typed beans. If resultdata
				// has no list key, getJSONArray yields null and this call throws, so list stays
				// unset.
				response.list = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(),
						CloseReason.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
