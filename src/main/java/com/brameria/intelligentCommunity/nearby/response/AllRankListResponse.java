/*
 * Reply object extending BaseResponse with a list of RankingList entries and four summary fields;
 * osum and ocount are kept as text, while orownum and type are ints that read 0 until set.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;

import java.util.List;

/**
 * 排行榜列表
 * 
 */
public class AllRankListResponse extends BaseResponse {
	public List<RankingList> rankingList;

	public String osum;

	public String ocount;

	/**
	 * 累计排行名次
	 */
	public int orownum;

	/**
	 * 排行类型
	 */
	public int type;

	@Override
	public String toString() {
		return "AllRankListResponse [rankingList=" + rankingList + ", osum=" + osum + ", ocount=" + ocount
				+ ", orownum=" + orownum + ", type=" + type + "]";
	}

}
