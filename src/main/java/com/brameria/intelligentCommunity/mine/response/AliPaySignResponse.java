/*
 * Response holder that adds a payLink string to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  支付宝签名返回
 */
public class AliPaySignResponse extends BaseResponse{
	
	public String payLink;

	/**
	 * Prints only payLink and leaves out the inherited BaseResponse fields.
	 */
	@Override
	public String toString() {
		return "AliPaySignResponse [payLink=" + payLink + "]";
	}

}
