/*
 * Response holder that adds a single AddBankCard, under the capitalised field name ResMyBankDTO,
 * to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  银行卡详情
 */
public class BankCardDetailResponse extends BaseResponse{
	
	public AddBankCard ResMyBankDTO;

}
