/*
 * Result object a parser fills with the tag list of a reply; toString shows only tagList, so the
 * inherited fields never appear in its output.
 */
package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.FenleiSub;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * Reply read by ApplyTagsParser: errCode, msg and tagList.
 */
public class ApplyTagsResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<FenleiSub> tagList;

	@Override
	public String toString() {
		return "ApplyTagsResponse [tagList=" + tagList + "]";
	}
}
