/*
 * Result object a parser fills with the AreaManagerMoment entries of a reply; toString prints only
 * that list, or null when it was never set, and none of the inherited fields.
 */
package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.AreaManagerMoment;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * Reply read by AreaManagerMomentsParser: errCode, msg and managerMoment.
 */
public class AreaManagerMomentsResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<AreaManagerMoment> managerMoment;

	@Override
	public String toString() {
		return "AreaManagerMomentsResponse [managerMoment=" + managerMoment + "]";
	}
}
