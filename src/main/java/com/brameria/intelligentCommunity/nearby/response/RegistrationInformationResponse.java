/*
 * Holds one list of SignList entries and adds no other fields to BaseResponse. toString prints the
 * list after the label activitySignList.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.SignList;

import java.util.List;

/**
 * 类描述：已报名信息列表
 */
public class RegistrationInformationResponse extends BaseResponse {

	public List<SignList> activitySignList;//	报名信息集合

	@Override
	public String toString() {
		return "RegistrationInformationResponse [activitySignList="
				+ activitySignList + "]";
	}
	
}
