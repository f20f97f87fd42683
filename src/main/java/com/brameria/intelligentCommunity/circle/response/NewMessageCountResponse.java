/*
 * Response carrying a single count, number, held as a string rather than an int.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class NewMessageCountResponse extends BaseResponse{
	public String number;
}
