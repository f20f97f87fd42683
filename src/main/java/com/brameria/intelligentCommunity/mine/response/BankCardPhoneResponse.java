/*
 * Response holder that adds one BankCardPhone, named resultdata, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.BankCardPhone;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class BankCardPhoneResponse extends BaseResponse{
	public BankCardPhone resultdata;

	/**
	 * Reports resultdata alone, and a null value prints as the text null.
	 */
	@Override
	public String toString() {
		return "BankCardPhoneResponse [resultdata=" + resultdata + "]";
	}
	
	

}
