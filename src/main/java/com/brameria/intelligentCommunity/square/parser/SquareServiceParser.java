/*
 * Fills a SquareServiceResponse with errCode, msg and the resultdata list array mapped to
 * SquareService objects.
 */
package com.brameria.intelligentCommunity.square.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.SquareService;
import com.brameria.intelligentCommunity.square.response.SquareServiceResponse;

/**
 * 邻里互助(获取服务)
 * 
 */
public class SquareServiceParser extends BaseParser<SquareServiceResponse> {

	@Override
	public SquareServiceResponse parse(String json) {
		SquareServiceResponse squareServiceResponse = null;
		try {
			// Created before parsing, so a failure still returns a response carrying whatever
			// fields were set before it.
			squareServiceResponse = new SquareServiceResponse();

			JSONObject jsonObject = JSON.parseObject(json);
			squareServiceResponse.errCode = jsonObject.getIntValue("errCode");
			squareServiceResponse.msg = jsonObject.getString("msg");

			JSONObject object = jsonObject.getJSONObject("resultdata");
			if (object != null) {
				// The condition holds whenever the array exists; a missing list key makes
				// getJSONArray return null, so toJSONString throws, the catch absorbs it, and list
				// stays unset.
				if (object.getJSONArray("list").toJSONString()!=null) {
					squareServiceResponse.list = JSON.parseArray(
							object.getJSONArray("list").toJSONString(), SquareService.class);
				}
			
			}
		} catch (Exception e) {
		}
		return squareServiceResponse;
	}

}
