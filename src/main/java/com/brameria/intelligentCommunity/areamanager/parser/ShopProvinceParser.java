/*
 * Reads a JSON reply into a ShopProvinceResponse, binding the top-level regList array directly to
 * ProvinceFather items; exceptions are swallowed and the partly filled response returned.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.areamanager.response.ShopProvinceResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class ShopProvinceParser extends BaseParser<ShopProvinceResponse> {

	@Override
	public ShopProvinceResponse parse(String json) {
		ShopProvinceResponse response = null;
		try {
			response = new ShopProvinceResponse();
			JSONObject object = JSONObject.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// With no regList key, getJSONArray gives null and this line throws, so the catch
			// leaves response.regList unassigned.
			if(object.getJSONArray("regList").toJSONString()!=null){
				response.regList =JSON.parseArray(object
						.getJSONArray("regList").toJSONString(),ProvinceFather.class);
			}
		} catch (Exception e) {
		}
		return response;
	}

}
