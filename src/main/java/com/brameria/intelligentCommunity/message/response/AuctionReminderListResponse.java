/*
 * Response holding a list of AuctionReminderListBean entries in auctionRemind, with no toString
 * override of its own.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.AuctionReminderListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 拍卖
 * 
 */
public class AuctionReminderListResponse extends BaseResponse {

	public List<AuctionReminderListBean> auctionRemind;

}
