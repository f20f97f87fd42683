/*
 * Response filled by SearchResultParser: list holds SearchResultBean items from resultdata.list
 * and stays null when resultdata is missing.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.SearchResultBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class SearchResultResponse extends BaseResponse {

	public List<SearchResultBean> list;

	@Override
	public String toString() {
		return "SearchResultResponse [SearchResultBean=" + list + "]";
	}

}
