/*
 * Response holder that adds a list of CardHolder entries, named list, to BaseResponse, with no
 * toString override.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.CardHolder;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class CardHoldersResponse extends BaseResponse{
	public List<CardHolder> list;
}
