/*
 * Parses a reply into an InsureOpenVillageResponse. It takes errCode and msg, then converts
 * resultdata.list into InsureOpenVillage beans. Exceptions are printed and the partly filled
 * response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.InsureOpenVillage;
import com.brameria.intelligentCommunity.nearby.response.InsureOpenVillageResponse;

public class InsureOpenVillageParser extends BaseParser<InsureOpenVillageResponse>{

	@Override
	public InsureOpenVillageResponse parse(String jsonData) {
		InsureOpenVillageResponse response = null;
		try {
			response = new InsureOpenVillageResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// A reply lacking resultdata or list returns normally with list left unset. getString
			// hands the array over as JSON text for parseArray.
			if(resultdata!=null){
				if(resultdata.getString("list")!=null)
					response.list = JSON.parseArray(resultdata.getString("list"), InsureOpenVillage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
