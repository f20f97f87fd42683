/*
 * Response holding Notice entries in manList; toString prints only manList, not the inherited
 * errCode or msg.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.Notice;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class NoticeResponse extends BaseResponse{


	public List<Notice> manList;

	@Override
	public String toString() {
		return "NoticeResponse [manList=" + manList + "]";
	}
}
