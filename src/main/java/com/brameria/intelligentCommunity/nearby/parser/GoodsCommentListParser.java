/*
 * Builds a GoodsCommentListResponse from a JSON reply. CommentList beans are read from a top-level
 * shopComments array rather than from resultdata. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;
import com.brameria.intelligentCommunity.nearby.response.GoodsCommentListResponse;

/**
 * 商品详情评价列表
 */
public class GoodsCommentListParser extends BaseParser<GoodsCommentListResponse>{

	@Override
	public GoodsCommentListResponse parse(String jsonData) {
		GoodsCommentListResponse response = null;
		
		try {
			response = new GoodsCommentListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			if(jsonObject != null){
				// A missing shopComments key makes toJSONString throw. The catch keeps errCode and
				// msg but leaves shopComments unset.
				response.shopComments = JSON.parseArray(jsonObject.getJSONArray("shopComments").toJSONString(),
						CommentList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}
	
}
