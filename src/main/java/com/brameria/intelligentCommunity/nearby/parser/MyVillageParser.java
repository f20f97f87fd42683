/*
 * Parses a reply into a MyVillageResponse. It takes errCode and msg, then converts
 * resultdata.myVillList into MyVillage beans stored as myVillages. Parsing errors are printed and
 * the partly filled response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;

/**
 * 我的村庄
 *
 */
public class MyVillageParser extends BaseParser<MyVillageResponse>{

	@Override
	public MyVillageResponse parse(String jsonData) {
		MyVillageResponse response = null;
		try {
			response = new MyVillageResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata!=null){
				// The array is serialized back to text and re-parsed. If myVillList is missing,
				// this throws inside the try and myVillages stays unset.
				response.myVillages = JSON.parseArray(resultdata.getJSONArray("myVillList").toJSONString(), MyVillage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
