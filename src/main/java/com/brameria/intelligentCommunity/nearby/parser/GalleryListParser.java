/*
 * Builds a GalleryListResponse from a JSON reply: errCode and msg from the top level and a
 * GalleryBean list from resultdata.list. Exceptions are printed, and the response is returned as
 * far as it was filled.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GalleryBean;
import com.brameria.intelligentCommunity.nearby.response.GalleryListResponse;

public class GalleryListParser extends BaseParser<GalleryListResponse>{

	@Override
	public GalleryListResponse parse(String jsonData) {
		GalleryListResponse response = null;
		try {
			response = new GalleryListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata != null){
				// toJSONString then parseArray turns the generic array into typed beans, and an
				// empty array gives an empty list.
				response.list = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(),
						GalleryBean.class);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
