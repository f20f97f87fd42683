/*
 * Parses a system reminder reply into GroupReminderListResponse. It fills errCode, msg and
 * messageList from resultdata.messageList as SystemReminderListBean items, and leaves
 * groupBuyRemind untouched.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.SystemReminderListBean;
import com.brameria.intelligentCommunity.message.response.GroupReminderListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class SysReminderListParser extends BaseParser<GroupReminderListResponse> {

	@Override
	public GroupReminderListResponse parse(String result) {
		GroupReminderListResponse response = null;
		try {
			response = new GroupReminderListResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");

			if (object != null && object.getJSONArray("messageList").toJSONString()!=null) {
				JSONArray array = object.getJSONArray("messageList");
				// fastjson re-serialises the array and binds each element to
				// SystemReminderListBean by field name.
				response.messageList = JSON.parseArray(array.toJSONString(),SystemReminderListBean.class);
			}

		} catch (Exception e) {

		}
		// Failures are swallowed; the caller receives whatever fields were set before the
		// exception.
		return response;
	}
}
