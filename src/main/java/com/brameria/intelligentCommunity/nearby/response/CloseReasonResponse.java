/*
 * Holds a list of CloseReason items in a reply extending BaseResponse; toString prints the list,
 * or null when unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CloseReason;

import java.util.List;

/**
 * 关闭原因列表
 * 
 */
public class CloseReasonResponse extends BaseResponse {
	public List<CloseReason> list;

	@Override
	public String toString() {
		return "CloseReasonResponse [list=" + list + "]";
	}
}
