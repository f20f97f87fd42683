/*
 * Converts a JSON reply into a GroupPurchasePoolResponse. It takes errCode and msg from the top
 * level, then turns the groList array under resultdata into GroupPurchasePool beans. Any exception
 * during parsing is printed and swallowed, so the caller still gets the response object with
 * whatever fields were set before the failure.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolResponse;

public class GroupPurchasePoolSearchParser extends BaseParser<GroupPurchasePoolResponse>{

	@Override
	public GroupPurchasePoolResponse parse(String jsonData) {
		GroupPurchasePoolResponse response=null;
		try {
			// The response is created before any parsing, so a failure below still returns a
			// non-null object.
			response=new GroupPurchasePoolResponse();
			JSONObject jsonObject=JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg=jsonObject.getString("msg");
			JSONObject resultdata=jsonObject.getJSONObject("resultdata");
		   
		    // A missing resultdata or groList throws here and goes to the catch, so groList stays
		    // unset while errCode and msg are kept.
		    if (resultdata.getJSONArray("groList").toJSONString()!=null) {

		    	response.groList=JSON.parseArray(resultdata.getJSONArray("groList").toJSONString(), GroupPurchasePool.class);
		    	
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
