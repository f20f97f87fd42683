/*
 * Groups one Profit object with two lists, one of RankingList entries and one of Settled entries,
 * on top of BaseResponse. The three fields are independent, and toString prints them in
 * declaration order inside a bracketed label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Profit;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.bean.Settled;

import java.util.List;

/**
 * 类描述：获取我的收益，结算收益，收益明细的集合
 */
public class PresidentDateResponse extends BaseResponse {
	public Profit profit; // 自己收益
	public List<RankingList> rankingList;// 自己级别排名
	public List<Settled> settled; // 要当月排名

	@Override
	public String toString() {
		return "PresidentDateResponse [profit=" + profit + ", rankingList="
				+ rankingList + ", settled=" + settled + "]";
	}

}
