/*
 * Parses a comment-list reply into a SpecialCommendListResponse. errCode, msg and the commentList
 * array are all read from the top level of the JSON.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.SpecialCommendList;
import com.brameria.intelligentCommunity.nearby.response.SpecialCommendListResponse;

public class SpecialCommendListParser extends BaseParser<SpecialCommendListResponse> {

	@Override
	public SpecialCommendListResponse parse(String jsonData) {
		SpecialCommendListResponse response = null;
		try {
			response = new SpecialCommendListResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			
			if(object!=null){
				// commentList sits at the root, not under resultdata. When it is absent,
				// toJSONString is called on null, the catch absorbs the exception, and commentList
				// stays unset.
				response.commentList = JSON.parseArray(object.getJSONArray("commentList").toJSONString(), SpecialCommendList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
