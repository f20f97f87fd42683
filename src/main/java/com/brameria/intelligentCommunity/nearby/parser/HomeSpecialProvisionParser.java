/*
 * Reads a reply into a HomeSpecialProvisionResponse. errCode and msg come from the top level, and
 * the header strings title, subtitle, status, imgUrl and typeid plus a list of
 * HomeSpecialProvisionList beans come from resultdata. Exceptions are printed and the partly
 * filled response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.nearby.response.HomeSpecialProvisionResponse;

public class HomeSpecialProvisionParser extends BaseParser<HomeSpecialProvisionResponse>{

	@Override
	public HomeSpecialProvisionResponse parse(String jsonData) {
		HomeSpecialProvisionResponse response = null;
		try {
			response = new HomeSpecialProvisionResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// Without resultdata, only errCode and msg are set.
			if(resultdata!=null){
				response.title = resultdata.getString("title");
				response.subtitle = resultdata.getString("subtitle");
				response.status = resultdata.getString("status");
				response.imgUrl = resultdata.getString("imgUrl");
				response.typeid = resultdata.getString("typeid");
				// Unlike the string fields above, a missing list throws here; the catch then
				// returns the response with title through typeid already filled.
				response.list = JSON.parseArray(resultdata.getJSONArray("list").toJSONString(), HomeSpecialProvisionList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
