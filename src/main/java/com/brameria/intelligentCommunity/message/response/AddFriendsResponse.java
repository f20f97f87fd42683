package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 加朋友返回类
 * 
 */
public class AddFriendsResponse extends BaseResponse {

}
