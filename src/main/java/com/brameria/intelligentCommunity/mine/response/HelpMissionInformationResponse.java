/*
 * Response holder that adds one HelpMissionInformation to BaseResponse; the field rgeList is typed
 * as a single object, not a List.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.HelpMissionInformation;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  帮办订单详情
 */
public class HelpMissionInformationResponse extends BaseResponse {

	public HelpMissionInformation rgeList;

	/**
	 * Prints rgeList only, without the inherited fields.
	 */
	@Override
	public String toString() {
		return "HelpMissionInformationResponse [rgeList=" + rgeList + "]";
	}

}
