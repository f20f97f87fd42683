/*
 * Groups one InsureAgent, a string flag and a list of InsuranceGoods. None of these fields has an
 * initializer, so each starts as null.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.InsuranceGoods;
import com.brameria.intelligentCommunity.nearby.bean.InsureAgent;

import java.util.List;

/**
 * 保险商品列表响应对象
 */
public class InsureGoodsListResponse extends BaseResponse {
	public InsureAgent insureAgent;
	public String flag;
	public List<InsuranceGoods> goodsList;
}
