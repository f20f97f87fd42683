/*
 * Response holder that adds a list of InComeListBean entries, named incomelist, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class InComeResponse extends BaseResponse{
	public List<InComeListBean> incomelist;

	/**
	 * Shows incomelist alone and leaves out the inherited fields.
	 */
	@Override
	public String toString() {
		return "InComeResponse [incomelist=" + incomelist + "]";
	}
	
	

}
