/*
 * Response holder that adds a list of InComeListBean entries, named amountList, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class AmountResponse extends BaseResponse{
	public List<InComeListBean> amountList;


	/**
	 * The output covers amountList only, not the inherited fields.
	 */
	@Override
	public String toString() {
		return "AmountResponse [amountList=" + amountList + "]";
	}
	
	

}
