/*
 * Builds a TagResponse for feature tags. errCode and msg come from the top level, and TagBean
 * items come from resultdata.list.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.TagBean;
import com.brameria.intelligentCommunity.nearby.response.TagResponse;

/**
 * 特色标签
 * 
 * 
 */
public class TagParser extends BaseParser<TagResponse> {

	@Override
	public TagResponse parse(String jsonData) {
		TagResponse response = null;
		try {
			response = new TagResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata != null) {
				// resultdata is checked but list is not. If list is missing, toJSONString on null
				// throws and the catch leaves list unset.
				response.list = JSON.parseArray(
						resultdata.getJSONArray("list").toJSONString(), TagBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
