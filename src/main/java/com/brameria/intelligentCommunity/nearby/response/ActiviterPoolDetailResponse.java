/*
 * Pairs one ActiviterPool with a list of MomentUserBean users in a reply object extending
 * BaseResponse.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;

import java.util.List;

/**
 * 活动详情页面 我已报名会员
 *
 */
public class ActiviterPoolDetailResponse extends BaseResponse {
	public ActiviterPool activity;
	public List<MomentUserBean> userList;

	@Override
	public String toString() {
		// An unset field prints as null; a filled list prints each element's toString.
		return "ActiviterPoolDetailResponse [activity=" + activity + ", userList=" + userList + "]";
	}

}
