/*
 * Adds a single list of LocationList entries to BaseResponse; the list starts as null.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.LocationList;

import java.util.List;

public class LocationResponse extends BaseResponse {
	public List<LocationList> list;
}
