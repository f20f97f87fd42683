/*
 * Parses a reply into a MyPoolListResponse. It takes errCode and msg, plus oncount, outcount and
 * groupbuyList, all from the top level rather than from resultdata. The list is converted into
 * MyPoolList beans, and exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.MyPoolList;
import com.brameria.intelligentCommunity.nearby.response.MyPoolListResponse;

public class MyPoolListParser extends BaseParser<MyPoolListResponse>{

	@Override
	public MyPoolListResponse parse(String jsonData) {
		MyPoolListResponse response=null;
		try {
			response=new MyPoolListResponse();
			JSONObject jsonObject=JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg=jsonObject.getString("msg");

			if (jsonObject!=null) {
				// getIntValue gives 0 for either count when it is absent.
				response.oncount=jsonObject.getIntValue("oncount");
				response.outcount=jsonObject.getIntValue("outcount");
				// A missing groupbuyList throws here and is caught, so the counts are kept but the
				// list stays unset.
				response.groupbuyList=JSON.parseArray(jsonObject.getJSONArray("groupbuyList").toJSONString(), MyPoolList.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
