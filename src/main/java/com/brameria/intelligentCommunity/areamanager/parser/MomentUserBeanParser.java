/*
 * Reads a JSON reply into a MomentUserBeanResponse: errCode and msg from the top level, and the
 * user bound to a MomentUserBean from the nested resultdate.user object. Exceptions are swallowed
 * and the partly filled response returned.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.areamanager.response.MomentUserBeanResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class MomentUserBeanParser extends BaseParser<MomentUserBeanResponse> {

	@Override
	public MomentUserBeanResponse parse(String json) {
		MomentUserBeanResponse response = null;
		try {
			response = new MomentUserBeanResponse();
			JSONObject object = JSONObject.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// The key read here is resultdate; when it or its user object is absent, response.user
			// is not assigned.
			JSONObject jsonObject = object.getJSONObject("resultdate");
			if (jsonObject != null) {
				JSONObject uuu = jsonObject.getJSONObject("user");
				if(uuu!=null){
					response.user = JSONObject.parseObject(
							uuu.toJSONString(), MomentUserBean.class);
				}
			}
		} catch (Exception e) {
		}
		return response;
	}

}
