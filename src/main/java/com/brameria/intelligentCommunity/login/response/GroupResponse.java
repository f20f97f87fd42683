/*
 * Reply envelope from BaseResponse that carries the chat group ChatGroupParser extracts, or null.
 */
package com.brameria.intelligentCommunity.login.response;

import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class GroupResponse extends BaseResponse {
	public GroupInfo groupInfo;
}
