/*
 * Maps a JSON reply into an ExpressListResponse: errCode and msg from the top level, then from
 * resultdata four string fields, a Products bean for products and an ExpressList bean for track.
 * Exceptions are printed and swallowed, keeping whatever was set first.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ExpressList;
import com.brameria.intelligentCommunity.nearby.bean.Products;
import com.brameria.intelligentCommunity.nearby.response.ExpressListResponse;

public class ExpressListParser extends BaseParser<ExpressListResponse> {
	@Override
	public ExpressListResponse parse(String jsonData) {
		ExpressListResponse response = null;

		try {
			response = new ExpressListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata != null){
				// The string fields are copied before the nested objects, so they survive when
				// products or track is missing.
				response.state = resultdata.getString("state");
				response.Logistical = resultdata.getString("Logistical");
				response.number = resultdata.getString("number");
				response.phone = resultdata.getString("phone");
				response.products = JSON.parseObject(resultdata.getJSONObject("products").toJSONString(),
						Products.class);
				// track is parsed only after products succeeds. A missing products key throws and
				// leaves track unset even when track itself is present.
				response.track = JSON.parseObject(resultdata.getJSONObject("track").toJSONString(),
						ExpressList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
