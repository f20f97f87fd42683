/*
 * Carries six plain string fields for one reply extending BaseResponse.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 首页ＩＣＯＮ
 * 
 */
public class FirstAdResponse extends BaseResponse {

	public String status;
	public String imgurl;
	public String targetType;
	public String firstColumn;
	public String name;
	public String secondColumn;

	@Override
	public String toString() {
		// status is printed bare while the other five are wrapped in single quotes, so a null
		// status shows as null and a null name as 'null'.
		return "FirstAdResponse{" +
				"status=" + status +
				", imgurl='" + imgurl + '\'' +
				", targetType='" + targetType + '\'' +
				", firstColumn='" + firstColumn + '\'' +
				", name='" + name + '\'' +
				", secondColumn='" + secondColumn + '\'' +
				'}';
	}
}
