/*
 * Fills an InComeResponse with errCode, msg and, when resultdata holds a billList array, that
 * array bound to InComeListBean entries.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.mine.response.InComeResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class InComeParser extends BaseParser<InComeResponse> {

	@Override
	public InComeResponse parse(String json) {
		InComeResponse inComeResponse = null;
		try {
			inComeResponse = new InComeResponse();
			JSONObject obj = JSONObject.parseObject(json);
			inComeResponse.errCode = obj.getIntValue("errCode");
			inComeResponse.msg = obj.getString("msg");
			// This local holds the whole resultdata object; the array is the billList key inside
			// it.
			JSONObject billList = obj.getJSONObject("resultdata");
			if (billList!=null && billList.getJSONArray("billList")!=null) {
				// toString on a JSONArray gives its JSON text, which parseArray binds to
				// InComeListBean.
				inComeResponse.incomelist = JSON.parseArray(billList.getJSONArray("billList").toString(),InComeListBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inComeResponse;
	}
}
