/*
 * Response model holding one NeighborhoodService in resultdata alongside the BaseResponse fields;
 * toString prints only that field.
 */
package com.brameria.intelligentCommunity.square.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.square.bean.NeighborhoodService;

public class NeighborhoodServiceResponse extends BaseResponse {
		public NeighborhoodService resultdata;

		@Override public String toString() {
			return "NeighborhoodServiceResponse [resultdata=" + resultdata + "]";
		}
}
