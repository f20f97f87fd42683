/*
 * Maps a JSON reply into a CommHomeListResponse, taking errCode and msg from the top level and
 * flag plus a list of CommHomeList beans from resultdata. Only JSONException is caught here, so
 * other runtime exceptions reach the caller.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.response.CommHomeListResponse;

public class CommHomeListParser extends BaseParser<CommHomeListResponse>{

	@Override
	public CommHomeListResponse parse(String jsonData) {
		CommHomeListResponse response = null;
		try {
			response = new CommHomeListResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			// getIntValue gives 0 when errCode is absent, so a reply without it reads as code 0.
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				
				response.flag = resultdata.getString("flag");
				// The list is parsed from its string form only when the key exists; otherwise list
				// keeps its default.
				if (resultdata.getString("list") != null) {
					 response.list = JSONObject.parseArray(resultdata.getString("list"), CommHomeList.class);
				 }
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return response;
	}

}
