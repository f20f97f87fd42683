/*
 * Reply envelope for the five string fields TokenParser copies from resultdata; toString prints
 * each field by name with its value quoted.
 */
package com.brameria.intelligentCommunity.login.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class TokenResponse extends BaseResponse {
	public String status;
	public String AccessKeyId;
	public String AccessKeySecret;
	public String SecurityToken;
	public String Expiration;

	@Override
	public String toString() {
		return "Token{" +
				"status='" + status + '\'' +
				", AccessKeyId='" + AccessKeyId + '\'' +
				", AccessKeySecret='" + AccessKeySecret + '\'' +
				", SecurityToken='" + SecurityToken + '\'' +
				", Expiration='" + Expiration + '\'' +
				'}';
	}
}
