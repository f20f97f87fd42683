package com.brameria.intelligentCommunity.square.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.square.bean.SquareList;

import java.util.List;

public class SquareListResponse extends BaseResponse {
	public List<SquareList> list;

	@Override
	public String toString() {
		return "SquareServiceResponse [list=" + list + "]";
	}
}
