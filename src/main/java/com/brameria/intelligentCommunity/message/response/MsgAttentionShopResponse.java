/*
 * Response holding MsgAttentionShop entries in attentionShops; toString prints only that list, so
 * the inherited errCode and msg do not appear.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.MsgAttentionShop;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 关注门店
 *
 */
public class MsgAttentionShopResponse extends BaseResponse {
	public List<MsgAttentionShop> attentionShops;

	@Override
	public String toString() {
		return "MsgAttentionShopResponse [attentionShops=" + attentionShops + "]";
	}

}
