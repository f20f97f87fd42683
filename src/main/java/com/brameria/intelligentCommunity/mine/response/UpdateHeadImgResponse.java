/*
 * Response holder that adds an imgUrl string to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  上传头像
 */
public class UpdateHeadImgResponse extends BaseResponse {
	
	public String  imgUrl;

	/**
	 * Prints imgUrl alone.
	 */
	@Override
	public String toString() {
		return "UpdateHeadImgResponse [imgUrl=" + imgUrl + "]";
	}

}
