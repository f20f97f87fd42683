/*
 * Response holder that adds one JudgeBing, named resultdata, to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.JudgeBing;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class JudgeBingResponse extends BaseResponse{
	public JudgeBing resultdata;

	/**
	 * The text form covers resultdata only, not the inherited fields.
	 */
	@Override
	public String toString() {
		return "JudgeBingResponse [resultdata=" + resultdata + "]";
	}
	
	
}
