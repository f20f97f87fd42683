/*
 * Response holding NewFriendBean entries in list; toString labels the list NewFriendBean and
 * leaves out the inherited status fields.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.NewFriendBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class NewFriendsResponse extends BaseResponse {

	public List<NewFriendBean> list;

	@Override
	public String toString() {
		return "NewFriendsResponse [NewFriendBean=" + list + "]";
	}
	
}
