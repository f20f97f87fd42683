/*
 * Reply holding the auction settings bean next to the errCode and msg it inherits.
 */
package com.brameria.intelligentCommunity.auction.response;

import com.brameria.intelligentCommunity.auction.bean.AuctionSetting;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 拍卖设置
 */
public class AuctionSettingResponse extends BaseResponse {
	public AuctionSetting bean;
}
