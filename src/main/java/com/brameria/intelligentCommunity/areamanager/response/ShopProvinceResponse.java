/*
 * Same shape as ProvinceResponse, but the list field is named regList and holds ProvinceFather
 * entries; toString prints only regList and none of the inherited fields.
 */
package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * Reply read by ShopProvinceParser (top-level regList): errCode, msg and regList.
 */
public class ShopProvinceResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<ProvinceFather> regList;

	@Override
	public String toString() {
		return "ShopProvinceResponse [regList=" + regList + "]";
	}
}
