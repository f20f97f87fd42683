/*
 * Turns a JSON reply into a NativeGoodsResponse. errCode and msg come from the top level, and sid
 * and a shops list of NativeShops come from the nested resultdata object when it exists. Any
 * exception is printed, and the partly filled response is returned instead of being thrown.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.response.NativeGoodsResponse;

public class NativeListParser extends BaseParser<NativeGoodsResponse> {

	@Override
	public NativeGoodsResponse parse(String result) {
		NativeGoodsResponse response = null;
		try {
			response = new NativeGoodsResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				if (resultdata.getString("sid")!=null) {
					response.sid = resultdata.getString("sid");
				}
				// shops is read as text and parsed again, so a reply without shops leaves the
				// field unset rather than holding an empty list.
				if (resultdata.getString("shops")!=null) {
					response.shops = JSON.parseArray(resultdata.getString("shops"), NativeShops.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
