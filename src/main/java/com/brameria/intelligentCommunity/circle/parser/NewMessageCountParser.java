/*
 * Reads a new-message count reply into a NewMessageCountResponse: errCode and msg, then number
 * from resultdata. Failures are printed, and the partial response is returned.
 */
package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.response.NewMessageCountResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 新消息数量的解析类
 */
public class NewMessageCountParser extends BaseParser<NewMessageCountResponse>{

	@Override
	public NewMessageCountResponse parse(String json) {
		NewMessageCountResponse messageCountResponse = null;
		try {
			messageCountResponse = new NewMessageCountResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			messageCountResponse.errCode = jsonObject.getIntValue("errCode");
			messageCountResponse.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			if (jsonObject2 != null) {
				// The count is kept as a string whatever its JSON type, so 3 becomes "3". A
				// missing number key throws, and number then stays unset.
				messageCountResponse.number = jsonObject2.get("number").toString();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return messageCountResponse;
	}

}
