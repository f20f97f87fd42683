/*
 * Carries two separate GoodsList lists, list and goodsList, plus advertising entries and an int
 * switch. The class fills none of them, so each stays null or zero until assigned.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.AdvertisingList;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;

import java.util.List;

public class ManagerGoodsListResponse extends BaseResponse {
	public List<GoodsList> list;
	
	public List<GoodsList> goodsList; // 预售商品列表
	public List<AdvertisingList> advertisingList; // 预售广告
	public int iskq; // 是否开启预售	1:开启；0：关闭
}
