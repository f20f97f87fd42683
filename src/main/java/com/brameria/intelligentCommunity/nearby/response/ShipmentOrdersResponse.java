/*
 * Holds one list of ShipmentOrdersList entries under orderList, with a toString that concatenates
 * it into a bracketed label.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;

import java.util.List;

public class ShipmentOrdersResponse extends BaseResponse {
	public List<ShipmentOrdersList> orderList;

	@Override
	public String toString() {
		return "ShipmentOrdersResponse [orderList=" + orderList + "]";
	}
	
}
