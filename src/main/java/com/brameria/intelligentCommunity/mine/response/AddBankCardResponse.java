/*
 * Response type that extends BaseResponse with a list of AddBankCard entries and prints only that
 * list from toString.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 
 * 功能:  新增银行卡
 */
public class AddBankCardResponse extends BaseResponse {
	
	public List<AddBankCard> rgeList;

	@Override
	public String toString() {
		return "AddBankCardResponse [rgeList=" + rgeList + "]";
	}

}
