/*
 * Reads the special-sale category reply into a SpecialProvisionTypeResponse. It copies errCode and
 * msg and binds the top-level list array onto SpecialProvisionType items.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProvisionType;
import com.brameria.intelligentCommunity.nearby.response.SpecialProvisionTypeResponse;

/***
 * 特卖专区类别列表
 * 
 * 
 */
public class SpecialProvisionTypeParser extends BaseParser<SpecialProvisionTypeResponse> {

	@Override
	public SpecialProvisionTypeResponse parse(String jsonData) {
		SpecialProvisionTypeResponse response = null;
		try {
			response = new SpecialProvisionTypeResponse();
			JSONObject object = JSON.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			
			if(object!=null){
				// The list is read from the root, not from resultdata. If it is missing, the
				// exception from toJSONString on null is caught and list stays unset.
				response.list = JSON.parseArray(object.getJSONArray("list").toJSONString(), SpecialProvisionType.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
