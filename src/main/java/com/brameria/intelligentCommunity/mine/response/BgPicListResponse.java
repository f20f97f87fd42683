/*
 * Response holder that adds a list of BgPicList items, a type taken from the adapter package, to
 * BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.adapter.BgPicList;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class BgPicListResponse extends BaseResponse{
	public List<BgPicList> bgPicLists;
}
