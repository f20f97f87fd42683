/*
 * Turns a comment-query JSON reply into a CircleCommentResponse, taking errCode and msg from the
 * top level, then the comment list and date from the resultdata object. Any exception is printed,
 * and the partly filled response is still returned.
 */
package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.response.CircleCommentResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 查询邻里圈评论数据的解析类
 */
public class CircleCommentListParser extends BaseParser<CircleCommentResponse>{

	@Override
	public CircleCommentResponse parse(String json) {
		CircleCommentResponse circleCommentResponse = null;
		try {
			circleCommentResponse = new CircleCommentResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			// getIntValue yields 0 when errCode is absent.
			circleCommentResponse.errCode = jsonObject.getIntValue("errCode");
			circleCommentResponse.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			if (jsonObject2 != null) {
				if(jsonObject2.getJSONArray("list").toJSONString() != null) {
					// The array is re-serialized and parsed into CircleCommentList beans by field
					// name. If resultdata has no list array, the call above throws, the catch runs
					// and date stays unset.
					circleCommentResponse.list = JSON.parseArray(jsonObject2.getJSONArray("list").toJSONString(), CircleCommentList.class);
				}
				if(jsonObject2.getString("date") != null) {
					circleCommentResponse.date = jsonObject2.getString("date");
				}
				
			}
		} catch (Exception e) {
			// The response was created before parsing, so callers receive it with only the fields
			// set before the failure.
			e.printStackTrace();
		}
		return circleCommentResponse;
	}

}
