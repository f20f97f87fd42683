/*
 * Holds a CommHomeList list and a flag string; toString prints only the list, leaving flag out of
 * the output.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;

import java.util.List;

/**
 * 热门推荐
 * 
 */
public class CommHomeListResponse extends BaseResponse {
	public List<CommHomeList> list;
	public String flag;

	@Override
	public String toString() {
		return "CommHomeListResponse{" +
				"list=" + list +
				'}';
	}
}
