/*
 * Wraps one Village in a reply extending BaseResponse; toString prints it through Village's own
 * toString, or null if unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Village;

/**
 * 默认小区
 * 
 */
public class DefaultCellResponse extends BaseResponse {
	public Village village;

	@Override
	public String toString() {
		return "DefaultCellResponse [village=" + village + "]";
	}
}
