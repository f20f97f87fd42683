/*
 * Response holding a list of Member entries; toString prints the list under the label
 * SearchResultResponse [SearchResultBean=...].
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class MemberResponse extends BaseResponse{
	public List<Member> list;

	@Override
	public String toString() {
		return "SearchResultResponse [SearchResultBean=" + list + "]";
	}
	
}
