/*
 * Holds a list of FestivalIcon items in a reply extending BaseResponse; toString prints it in
 * brace form, showing null when unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.FestivalIcon;

import java.util.List;

/**
 * 节日活动ICON
 * 
 */
public class FestivalIconResponse extends BaseResponse {
	public List<FestivalIcon> list;

	@Override
	public String toString() {
		return "FestivalIconResponse{" +
				"list=" + list +
				'}';
	}
}
