/*
 * Adds a list of MyVillage entries to BaseResponse, with a toString that prints the list under the
 * label myVillages.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

import java.util.List;

public class MyVillageResponse extends BaseResponse {

	public List<MyVillage> myVillages;

	@Override
	public String toString() {
		return "MyVillageResponse [myVillages=" + myVillages + "]";
	}
	

}
