/*
 * Response holder that adds four order counts to BaseResponse, each kept as a String rather than a
 * number.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  订单数量
 */
public class OrderNumResponse extends BaseResponse{
	
	public String dpjCount;	 //待评价数量
	public String dfhCount; 	//待发货数量
	public String dshCount;	 //待收货数量
	public String dfkCount;  //待付款数量
}
