/*
 * Response carrying a list of UrlItem entries over BaseResponse, with a toString that prints only
 * that list.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * @explain 指定接口返回的数据类型
 */
public class UrlItemListResponse extends BaseResponse{

	public List<UrlItem> list;

	@Override
	public String toString() {
		return "UrlItemListResponse [list=" + list + "]";
	}
	
}
