/*
 * Holds a list of NeighborhooMoment entries under managerMoment. toString prints that list inside
 * a bracketed label with the class name.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.NeighborhooMoment;

import java.util.List;

public class NeighborhooMomentResponse extends BaseResponse {
	public List<NeighborhooMoment> managerMoment;

	@Override
	public String toString() {
		return "NeighborhooMomentResponse [managerMoment=" + managerMoment
				+ "]";
	}
	
}
