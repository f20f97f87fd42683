/*
 * Parses a group-buy order detail reply. errCode and msg come from the top level, and the
 * grouobuyOrder object under resultdata is mapped into a GroupOrderListBean. Exceptions are
 * printed and swallowed, so a malformed reply still returns the response with the fields filled
 * before the failure.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;

public class GroupUserOrderDetailParser extends BaseParser<GroupUserOrderDetailResponse>{

	@Override
	public GroupUserOrderDetailResponse parse(String jsonData) {
		GroupUserOrderDetailResponse response = null;
		try {
			response = new GroupUserOrderDetailResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// getString yields the nested object's JSON text, which is re-parsed as the bean; an
			// absent key gives null and skips the mapping.
			if (resultdata.getString("grouobuyOrder") != null) {
				response.grouobuyOrder = JSON.parseObject(resultdata.getString("grouobuyOrder"), GroupOrderListBean.class);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	
}
