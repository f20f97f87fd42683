/*
 * Response holder that adds an int field, isPass, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  绑定密码
 */
public class BindPassWordResponse extends BaseResponse{
	
	/**
	 * This is a primitive int, so it reads 0 until it is assigned.
	 */
	public int isPass;

	@Override
	public String toString() {
		return "BindPassWordResponse [isPass=" + isPass + "]";
	}

}
