/*
 * Holds CommentList entries under shopComments, extending BaseResponse; toString prints that list,
 * or null if it was never assigned.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;

import java.util.List;

/**
 * 商品评论详情列表
 * 
 */
public class GoodsCommentListResponse extends BaseResponse {
	public List<CommentList> shopComments;

	@Override
	public String toString() {
		return "GoodsCommentListResponse [shopComments=" + shopComments + "]";
	}

}
