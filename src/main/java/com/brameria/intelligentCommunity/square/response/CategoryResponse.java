/*
 * Response model carrying a public list of CategoryList entries in rgeList, beside the
 * BaseResponse fields, printed by toString.
 */
package com.brameria.intelligentCommunity.square.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.square.bean.CategoryList;

import java.util.List;

public class CategoryResponse extends BaseResponse {
		public List<CategoryList> rgeList;

		@Override
		public String toString() {
			return "CategoryResponse [rgeList=" + rgeList + "]";
		}
}
