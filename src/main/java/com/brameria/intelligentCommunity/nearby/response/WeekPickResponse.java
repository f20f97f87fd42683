/*
 * Response carrying a list of WeekPick entries in rgeList; toString prints that list.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.WeekPick;

import java.util.List;

public class WeekPickResponse  extends BaseResponse{
	
	public List<WeekPick> rgeList;

	@Override
	public String toString() {
		return "WeekPickResponse [rgeLis=" + rgeList + "]";
	}

	
}
