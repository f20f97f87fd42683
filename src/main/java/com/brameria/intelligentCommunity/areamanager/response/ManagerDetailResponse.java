/*
 * Result object holding a list of ManagerDetail entries, shared by two parsers so area-manager and
 * neighbourhood detail replies end up in the same shape; toString prints only the list.
 */
package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetail;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * Reply read by ManagerDetailParser and nearby.parser.NeighborhooDetailParser: errCode, msg and managerDetails.
 */
public class ManagerDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<ManagerDetail> managerDetails;

	@Override
	public String toString() {
		return "ManagerDetailResponse [managerDetails=" + managerDetails + "]";
	}
}
