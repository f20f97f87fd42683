/*
 * Response carrying the base status fields plus one AcceptFriendBean held in ResFriendDTO;
 * toString prints only that bean.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.AcceptFriendBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class AcceptFriendResponse extends BaseResponse {

	public AcceptFriendBean ResFriendDTO;

	@Override
	public String toString() {
		return "AcceptFriendResponse [ResFriendDTO=" + ResFriendDTO + "]";
	}

}
