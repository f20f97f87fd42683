/*
 * Parses a reply into a VillageResponse: errCode and msg come from the top level, and under
 * resultdata the villList array becomes Village objects and the regions object becomes one Region.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.intelligentCommunity.nearby.response.VillageResponse;

/**
 * 小区列表及区域数据
 * 
 */
public class VillageParser extends BaseParser<VillageResponse> {

	@Override
	public VillageResponse parse(String json) {
		VillageResponse response = null;
		try {
			response = new VillageResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// Each part has its own null check, so a missing resultdata, villList or regions
			// leaves that field at its default instead of throwing, while unparseable input ends
			// in the catch.
			if (resultdata != null) {
				if (resultdata.getJSONArray("villList") != null) {
					response.villList = JSON.parseArray(resultdata.getJSONArray("villList").toJSONString(),
							Village.class);
				}
				if (resultdata.getJSONObject("regions") != null) {
					response.regions = JSON.parseObject(resultdata.getJSONObject("regions").toJSONString(),
							Region.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
