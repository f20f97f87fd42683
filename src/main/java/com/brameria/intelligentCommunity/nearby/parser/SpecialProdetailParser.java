/*
 * Turns a special-sale product detail reply into a SpecialProdetailResponse. After errCode and
 * msg, it maps the top-level bean object onto SpecialProdetail.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProdetail;
import com.brameria.intelligentCommunity.nearby.response.SpecialProdetailResponse;

public class SpecialProdetailParser extends BaseParser<SpecialProdetailResponse> {

	@Override
	public SpecialProdetailResponse parse(String jsonData) {
		SpecialProdetailResponse response = null;
		try {
			response = new SpecialProdetailResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			if (object != null) {
				// The bean object is read as JSON text from the root, not from resultdata, and is
				// then parsed directly.
				response.bean = JSONObject.parseObject(object.getString("bean"), SpecialProdetail.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
