/*
 * Response holding a list of AllFriendsBean entries; toString labels the list allFriends and omits
 * the inherited status fields.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.AllFriendsBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class AllFriendsResponse extends BaseResponse {
	public List<AllFriendsBean> list;

	@Override
	public String toString() {
		return "AllFriendsResponse [allFriends=" + list + "]";
	}

}
