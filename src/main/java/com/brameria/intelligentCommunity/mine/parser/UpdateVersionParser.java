/*
 * Parses a version check reply: status, message, and the top-level version value bound to an
 * UpdateVersionBean.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.UpdateVersionBean;
import com.brameria.intelligentCommunity.mine.response.UpdateVersionResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class UpdateVersionParser extends BaseParser<UpdateVersionResponse> {

	@Override
	public UpdateVersionResponse parse(String jsonData) {
		UpdateVersionResponse response = null;
		try {
			response = new UpdateVersionResponse();
			JSONObject result = JSONObject.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			// The version value is read as JSON text and parsed again; when absent, or when its
			// parse fails and the catch absorbs it, response.version stays unset.
			if(result.getString("version") != null){
				response.version = JSONObject.parseObject(result.getString("version"), UpdateVersionBean.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
