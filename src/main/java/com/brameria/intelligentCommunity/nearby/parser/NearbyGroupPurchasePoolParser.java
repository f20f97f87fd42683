/*
 * Builds a GroupPurchasePoolResponse from a JSON reply: errCode and msg from the top level, then
 * the groList array inside resultdata, converted into GroupPurchasePool beans.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolResponse;

public class NearbyGroupPurchasePoolParser extends BaseParser<GroupPurchasePoolResponse> {

	@Override
	public GroupPurchasePoolResponse parse(String result) {
		GroupPurchasePoolResponse response = null;
		try {
			response = new GroupPurchasePoolResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			// getIntValue yields 0 when errCode is absent.
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// resultdata and groList are used without a null check, so if either is absent the
			// exception is printed and only errCode and msg are set.
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata.getJSONArray("groList").toJSONString() != null) {
				response.groList = JSON.parseArray(resultdata.getJSONArray("groList").toJSONString(),
						GroupPurchasePool.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
