/*
 * Holds a month string, a date string and a list of CustomOrderList entries, with no toString
 * override of its own.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CustomOrderList;

import java.util.List;

/**
 *自定义配送列表
 * 
 */
public class CustomLifeOrderListResponse extends BaseResponse {
	public String month;
	public List<CustomOrderList> list;
	public String date;
}
