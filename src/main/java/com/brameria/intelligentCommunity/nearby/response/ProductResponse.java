/*
 * Carries the service start and stop times as plain strings, a list of ProductType entries, and
 * two separate Promotion lists, proList and specialPro. toString prints all five fields in
 * declaration order.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ProductType;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;

import java.util.List;

public class ProductResponse extends BaseResponse {
	public String serviceOntime;
	public String serviceStoptime;
	public List<ProductType> types;
	public List<Promotion> proList;
	public List<Promotion> specialPro;

	@Override
	public String toString() {
		return "ProductResponse [serviceOntime=" + serviceOntime
				+ ", serviceStoptime=" + serviceStoptime + ", types=" + types
				+ ", proList=" + proList + ", specialPro=" + specialPro + "]";
	}

}
