/*
 * Response holder that adds a list of BankCardBean entries, named banks, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.BankCardBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class BankCardResponse extends BaseResponse{
	public List<BankCardBean> banks;

	/**
	 * Shows banks only and leaves out the inherited fields.
	 */
	@Override
	public String toString() {
		return "BankCardResponse [banks=" + banks + "]";
	}


}
