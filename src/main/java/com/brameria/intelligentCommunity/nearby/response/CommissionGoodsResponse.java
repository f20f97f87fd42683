/*
 * Holds a CommissionGoodsList list, a date string and an int lableType that stays 0 unless set,
 * with no toString override.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;

import java.util.List;

/**
 *社区服务
 * 
 */
public class CommissionGoodsResponse extends BaseResponse {
	public List<CommissionGoodsList> list;
	public String date;
	/**
	 * 自选类型标签
	 */
	public int lableType;
}
