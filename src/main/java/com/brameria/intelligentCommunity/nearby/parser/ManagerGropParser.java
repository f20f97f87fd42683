/*
 * Parses a reply into a ManagerGropResponse. It takes errCode and msg, then converts
 * resultdata.groupbuyList into GroupPurchasePool beans, the same bean type used for the group
 * purchase pool search. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.ManagerGropResponse;

public class ManagerGropParser extends BaseParser<ManagerGropResponse>{

	@Override
	public ManagerGropResponse parse(String jsonData) {
		ManagerGropResponse response=null;
		try {
			response=new ManagerGropResponse();
			JSONObject jsonObject=JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg=jsonObject.getString("msg");
			JSONObject resultdata=jsonObject.getJSONObject("resultdata");

			// An absent key skips the parse. A missing resultdata throws here and is caught,
			// leaving groupbuyList unset.
			if (resultdata.getString("groupbuyList")!=null) {
				response.groupbuyList=JSON.parseArray(resultdata.getString("groupbuyList"), GroupPurchasePool.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
