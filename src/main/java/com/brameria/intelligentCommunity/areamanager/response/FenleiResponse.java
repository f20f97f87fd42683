/*
 * Result object holding the top level of the category tree as FenleiFather entries; toString
 * prints only that list and leaves the inherited fields out.
 */
package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.FenleiFather;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * Reply read by FenleiParser: errCode, msg and fenleiFathers.
 */
public class FenleiResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<FenleiFather> fenleiFathers;

	@Override
	public String toString() {
		return "FenleiResponse [fenleiFathers=" + fenleiFathers + "]";
	}
}
