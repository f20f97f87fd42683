/*
 * Carries a single double freight amount, 0.0 until set, and prints it via toString.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 运费费用
 * 
 */
public class CostResponse extends BaseResponse {

	/**
	 * 运费费用
	 */
	public double freight;

	@Override
	public String toString() {
		return "CostResponse [freight=" + freight + "]";
	}
	
}
