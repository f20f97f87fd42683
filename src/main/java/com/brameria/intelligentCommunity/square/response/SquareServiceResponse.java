/*
 * Response model holding a list of SquareService items beside the BaseResponse fields, with a
 * toString that prints that list.
 */
package com.brameria.intelligentCommunity.square.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.square.bean.SquareService;

import java.util.List;

public class SquareServiceResponse extends BaseResponse {
		public List<SquareService> list;

		@Override public String toString() {
			return "SquareServiceResponse [list=" + list + "]";
		}
}
