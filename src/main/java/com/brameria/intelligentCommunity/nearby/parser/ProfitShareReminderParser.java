/*
 * Builds a ProfitShareReminderResponse from a JSON reply, binding resultdata's bean object to a
 * ProfitShareBean and reading entrytype as an int.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.nearby.response.ProfitShareReminderResponse;

public class ProfitShareReminderParser extends BaseParser<ProfitShareReminderResponse> {

	@Override
	public ProfitShareReminderResponse parse(String result) {
		ProfitShareReminderResponse response = null;
		try {
			response = new ProfitShareReminderResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				response.bean = JSON.parseObject(resultdata.getJSONObject("bean").toJSONString(),ProfitShareBean.class);
				// entrytype goes through toString and Integer.parseInt, so both 2 and "2" give 2.
				// A value such as 2.0 throws NumberFormatException, which is caught and leaves
				// entrytype unset.
				response.entrytype = Integer.parseInt(resultdata.get("entrytype").toString())  ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
