/*
 * Result object holding the top level of the region tree as ProvinceFather entries, the same type
 * the left region columns display; toString prints only the list.
 */
package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * Reply read by ProvinceParser: errCode, msg and provinceFathers.
 */
public class ProvinceResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<ProvinceFather> provinceFathers;

	@Override
	public String toString() {
		return "ProvinceResponse [provinceFathers=" + provinceFathers + "]";
	}
}
