/*
 * Converts a sign-up list reply into an ActiviterSignListResponse. It takes errCode and msg and
 * maps resultdata.bmList to ActiviterDetail entries. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterDetail;
import com.brameria.intelligentCommunity.nearby.response.ActiviterSignListResponse;

/**
 * 报名列表
 */
public class ActiviterSignListParser extends BaseParser<ActiviterSignListResponse> {
	@Override
	public ActiviterSignListResponse parse(String jsonData) {
		ActiviterSignListResponse activiterSignList = null;
		try {
			activiterSignList = new ActiviterSignListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			activiterSignList.errCode = jsonObject.getIntValue("errCode");
			activiterSignList.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (null != resultdata) {
				// Checking the raw string first lets a reply without bmList finish normally with
				// bmList unset, instead of going through the exception path.
				if (resultdata.getString("bmList")!=null) {
					activiterSignList.bmList = JSON.parseArray(resultdata.getString("bmList"),ActiviterDetail.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activiterSignList;
	}
}
