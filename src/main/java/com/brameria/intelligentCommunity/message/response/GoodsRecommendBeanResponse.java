/*
 * Response holding GoodsRecommendBean entries in messageList, adding no behaviour beyond the
 * inherited BaseResponse fields.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.GoodsRecommendBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 商品推荐提醒
 */
public class GoodsRecommendBeanResponse extends BaseResponse {

	public List<GoodsRecommendBean> messageList;
}
