/*
 * Holds a list of Advertisement items in a reply extending BaseResponse; toString prints the list,
 * or null when unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Advertisement;

import java.util.List;

/**
 * 广告列表
 * 
 */
public class AdvertisementResponse extends BaseResponse {
	public List<Advertisement> list;

	@Override
	public String toString() {
		return "AdvertisementResponse [list=" + list + "]";
	}

}
