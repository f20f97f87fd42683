/*
 * Builds a PayTypeResponse from a JSON reply: errCode and msg from the top level and, when
 * resultdata exists, a list of PayType beans plus a remark string.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.PayType;
import com.brameria.intelligentCommunity.nearby.response.PayTypeResponse;

public class PayTypeParser extends BaseParser<PayTypeResponse> {

	@Override
	public PayTypeResponse parse(String result) {
		PayTypeResponse response = null;
		try {
			response = new PayTypeResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdat = jsonObject.getJSONObject("resultdata");
			if (resultdat != null) {
				// list is read before remark, so if list is absent the exception skips remark as
				// well and both stay unset.
				response.list = JSON.parseArray(resultdat.getJSONArray("list").toJSONString(), PayType.class);
				response.remark = resultdat.getString("remark");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
