/*
 * Response carrying a list of TagBean items; it adds no toString of its own.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.TagBean;

import java.util.List;

public class TagResponse extends BaseResponse {

	public List<TagBean> list;

	
}
