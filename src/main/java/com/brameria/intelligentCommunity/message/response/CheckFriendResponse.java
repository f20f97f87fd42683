/*
 * Response adding an int flag, set by CheckFriendParser from the reply's flag value.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 判断用户是否是好友的返回类
 *
 */
public class CheckFriendResponse extends BaseResponse{
	public int flag;
}
