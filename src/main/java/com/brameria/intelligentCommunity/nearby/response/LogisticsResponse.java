/*
 * Holds a list of Logistics entries under the capitalised field LogisticaList, and toString prints
 * it with the same label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Logistics;

import java.util.List;

public class LogisticsResponse extends BaseResponse {
	public List<Logistics> LogisticaList;

	@Override
	public String toString() {
		return "LogisticsResponse [LogisticaList=" + LogisticaList + "]";
	}
	
}
