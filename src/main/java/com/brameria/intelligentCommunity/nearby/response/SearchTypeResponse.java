/*
 * Holds one list of ShopSearchType entries under the field reminderList; toString prints it inside
 * a bracketed class label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ShopSearchType;

import java.util.List;

/**
 * 类描述：    搜索类型主页面列表
 */
public class SearchTypeResponse extends BaseResponse {
	public List<ShopSearchType> reminderList; // 类型

	@Override
	public String toString() {
		return "SearchTypeResponse [reminderList=" + reminderList + "]";
	}

}
