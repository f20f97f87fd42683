/*
 * Holds one list of Region entries in the field rgeList, which toString prints under the same
 * label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Region;

import java.util.List;

public class RegionResponse extends BaseResponse {
	public List<Region> rgeList;

	@Override
	public String toString() {
		return "RegionResponse [rgeList=" + rgeList + "]";
	}

}
