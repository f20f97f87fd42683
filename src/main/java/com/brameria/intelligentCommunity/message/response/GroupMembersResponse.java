/*
 * Response holding a list of GroupMembers entries, with no toString override.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.GroupMembers;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class GroupMembersResponse extends  BaseResponse{
	public List<GroupMembers> list;
}
