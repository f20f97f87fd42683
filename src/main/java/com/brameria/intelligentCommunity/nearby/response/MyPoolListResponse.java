/*
 * Holds two int counters, oncount and outcount, beside a list of MyPoolList entries. The counters
 * are separate fields, so nothing here keeps them in step with the list size.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.MyPoolList;

import java.util.List;

public class MyPoolListResponse extends BaseResponse {
	public int oncount;
	public int outcount;
	public List<MyPoolList> groupbuyList;

	@Override
	public String toString() {
		return "MyPoolListResponse [oncount=" + oncount + ", outcount="
				+ outcount + ", groupbuyList=" + groupbuyList + "]";
	}

}
