/*
 * Builds a GroupPurchasePoolResponse from a JSON reply, reading GroupPurchasePool beans from a
 * top-level groList array. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolResponse;

public class GroupPurchasePoolParser extends BaseParser<GroupPurchasePoolResponse> {
	@Override
	public GroupPurchasePoolResponse parse(String jsonData) {
		GroupPurchasePoolResponse response = null;
		try {
			response = new GroupPurchasePoolResponse();
			
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");

			// The check dereferences the array, so a reply without groList throws here. The catch
			// then returns the response with only errCode and msg set.
			if(jsonObject.getJSONArray("groList").toJSONString() != null){
				response.groList = JSON.parseArray(jsonObject.getJSONArray("groList").toJSONString()
						, GroupPurchasePool.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
