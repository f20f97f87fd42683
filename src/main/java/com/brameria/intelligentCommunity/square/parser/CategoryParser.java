/*
 * Turns a JSON reply into a CategoryResponse, copying errCode and msg and, when resultdata holds
 * an rgeList entry, parsing that entry as a CategoryList array.
 */
package com.brameria.intelligentCommunity.square.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.CategoryList;
import com.brameria.intelligentCommunity.square.response.CategoryResponse;

/**
 * 邻里互助（提供服务）
 * 
 */
public class CategoryParser extends BaseParser<CategoryResponse> {

	@Override
	public CategoryResponse parse(String json) {
		CategoryResponse categoryResponse = null;
		try {
			// Created before any parsing, so an exception caught below still returns this object
			// with only the fields set before the failure.
			categoryResponse = new CategoryResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			categoryResponse.errCode = jsonObject.getIntValue("errCode");
			categoryResponse.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");
			if (object != null) {
				if (object.getString("rgeList") != null) {
					categoryResponse.rgeList = JSONObject.parseArray(
							object.getString("rgeList"), CategoryList.class);
				}
			}

		} catch (Exception e) {
		}
		return categoryResponse;
	}
}
