/*
 * Response holding a list of User entries; toString prints only that list, not the inherited
 * status fields.
 */
package com.brameria.intelligentCommunity.message.response;

import com.easemob.chatuidemo.domain.User;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class ContactListResponse extends BaseResponse{
	public List<User> list;

	@Override
	public String toString() {
		return "ContactListResponse [list=" + list + "]";
	}
	
}
