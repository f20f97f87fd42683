/*
 * Builds a DisbandReasonResponse from a JSON reply. CloseReason beans are read from a top-level
 * reasonList array rather than from resultdata. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CloseReason;
import com.brameria.intelligentCommunity.nearby.response.DisbandReasonResponse;

//退团原因
public class DisbandReasonParser extends BaseParser<DisbandReasonResponse>{

	@Override
	public DisbandReasonResponse parse(String jsonData) {
		DisbandReasonResponse response =null;
		try {
			response = new DisbandReasonResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			if(object != null){
				// A missing reasonList makes toJSONString throw. The catch leaves list unset,
				// while errCode and msg are already filled.
				response.list = JSON.parseArray(object.getJSONArray("reasonList").toJSONString(),
						CloseReason.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
