/*
 * Holds one list of SpecialCommendList entries under commentList; toString prints it inside a
 * bracketed label naming the class.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.SpecialCommendList;

import java.util.List;

public class SpecialCommendListResponse extends BaseResponse {
	public List<SpecialCommendList> commentList; // 评论列表

	@Override
	public String toString() {
		return "SpecialCommendListResponse [commentList=" + commentList + "]";
	}
}
