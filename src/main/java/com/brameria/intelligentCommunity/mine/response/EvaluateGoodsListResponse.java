/*
 * Response holder that adds a goodsList of EvaluateGoodsList items to BaseResponse, with no
 * behaviour of its own.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class EvaluateGoodsListResponse extends BaseResponse{
	public List<EvaluateGoodsList> goodsList;
}
