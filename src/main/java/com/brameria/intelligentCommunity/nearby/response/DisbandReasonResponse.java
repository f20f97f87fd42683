/*
 * Holds a list of CloseReason entries in a reply extending BaseResponse, printed by toString, with
 * null shown when unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CloseReason;

import java.util.List;

/**
 * 解散原因列表
 * 
 */
public class DisbandReasonResponse extends BaseResponse {
	public List<CloseReason> list;

	@Override
	public String toString() {
		return "CloseReasonResponse [list=" + list + "]";
	}
}
