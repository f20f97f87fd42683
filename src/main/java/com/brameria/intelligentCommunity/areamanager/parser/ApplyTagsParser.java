/*
 * Reads a JSON reply into an ApplyTagsResponse, taking errCode and msg from the top level and
 * binding resultdata.tagList to FenleiSub items; any exception is swallowed and the partly filled
 * response returned.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiSub;
import com.brameria.intelligentCommunity.areamanager.response.ApplyTagsResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class ApplyTagsParser extends BaseParser<ApplyTagsResponse> {

	@Override
	public ApplyTagsResponse parse(String json) {
		ApplyTagsResponse response = null;
		try {
			response = new ApplyTagsResponse();
			JSONObject object = JSONObject.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject jsonObject = object.getJSONObject("resultdata");
			if (jsonObject != null) {
				// If resultdata lacks tagList this throws, which leaves tagList unassigned while
				// errCode and msg stay set.
				response.tagList = JSON.parseArray(jsonObject.getJSONArray(
						"tagList").toJSONString(), FenleiSub.class);
			}
		} catch (Exception e) {
		}
		return response;
	}

}
