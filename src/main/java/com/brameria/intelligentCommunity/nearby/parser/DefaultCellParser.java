/*
 * Builds a DefaultCellResponse from a JSON reply. After copying errCode and msg it converts
 * resultdata.village into a Village bean. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.intelligentCommunity.nearby.response.DefaultCellResponse;

public class DefaultCellParser extends BaseParser<DefaultCellResponse>{

	@Override
	public DefaultCellResponse parse(String jsonData) {
		DefaultCellResponse response = null;
		try {
			response = new DefaultCellResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata != null){
				// If resultdata lacks village, getJSONObject yields null and toJSONString throws.
				// The catch then leaves village unset but keeps errCode and msg.
				response.village = JSON.parseObject(resultdata.getJSONObject("village").toJSONString(),
						Village.class);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
