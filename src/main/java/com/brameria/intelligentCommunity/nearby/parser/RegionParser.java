/*
 * Parses the reply for the region drop-down into a RegionResponse. errCode and msg come from the
 * top level, and the Region entries come from resultdata.rgeList.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.response.RegionResponse;

/**
 * 体验区域下拉列表
 * 
 * 
 */
public class RegionParser extends BaseParser<RegionResponse> {

	@Override
	public RegionResponse parse(String jsonData) {
		RegionResponse response = null;
		try {
			response = new RegionResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata != null) {
				// If resultdata has no rgeList, this line throws. The catch leaves rgeList unset
				// while errCode and msg stay filled.
				response.rgeList = JSON.parseArray(resultdata.getJSONArray("rgeList").toJSONString(), Region.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
