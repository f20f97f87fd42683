/*
 * Reads a reply into a NativeCartNumResponse, taking errCode and msg from the top level and count
 * from resultdata. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.NativeCartNumResponse;

/**
 * 本村商城购物车数量
 *
 */
public class NativeCartNumParser extends BaseParser<NativeCartNumResponse>{

	@Override
	public NativeCartNumResponse parse(String jsonData) {
		NativeCartNumResponse response = null;
		try {
			response = new  NativeCartNumResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata!=null){
				// count is kept as text: a numeric 3 in the reply becomes "3", and an absent key
				// gives null. When resultdata is missing, the field is left unassigned.
				response.count = resultdata.getString("count");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
