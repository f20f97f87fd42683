/*
 * Builds a GroupPurchaseResponse from a JSON reply, copying errCode and msg and converting
 * resultdata.groList into GroupPurchasePool beans. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseResponse;

public class GroupPurchaseParser extends BaseParser<GroupPurchaseResponse>{

	@Override
	public GroupPurchaseResponse parse(String jsonData) {
		GroupPurchaseResponse response = null;
		try {
			response = new GroupPurchaseResponse();
			
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				// When resultdata lacks groList, getJSONArray yields null and the conversion
				// throws. That leaves groupPurchases unset, while errCode and msg keep their
				// values.
				response.groupPurchases = JSON.parseArray(resultdata.getJSONArray("groList").toJSONString(),
						GroupPurchasePool.class);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
