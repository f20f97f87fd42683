/*
 * Response model holding a list of SquareBean items; its toString labels the output
 * SquareServiceResponse rather than SquareListResponse.
 */
package com.brameria.intelligentCommunity.square.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.square.bean.SquareBean;

import java.util.List;

public class SquareListResponse extends BaseResponse {
	public List<SquareBean> list;

	@Override
	public String toString() {
		return "SquareServiceResponse [list=" + list + "]";
	}
}
