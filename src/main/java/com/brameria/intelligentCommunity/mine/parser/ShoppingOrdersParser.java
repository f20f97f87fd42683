/*
 * Parses a shopping order list reply into a ShoppingOrdersResponse. Each element of
 * resultdata.orderList is copied field by field into an OrderListBean, and its nested details
 * array is bound to DetailsBean objects. Beans are collected in array order into a new list. That
 * list is given to the response only after the loop, so orderList stays unset when resultdata or
 * its array is missing, and is an empty list when the array is empty.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.mine.bean.OrderListBean;
import com.brameria.intelligentCommunity.mine.response.ShoppingOrdersResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrdersParser extends BaseParser<ShoppingOrdersResponse> {

	@Override
	public ShoppingOrdersResponse parse(String jsonData) {
		ShoppingOrdersResponse response = null;
		try {
			response = new ShoppingOrdersResponse();
			JSONObject result = JSONObject.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			JSONObject resultdata = result.getJSONObject("resultdata");
			if (resultdata != null) {
				JSONArray orderList = resultdata.getJSONArray("orderList");
				if (orderList != null) {
					List<OrderListBean> orderListBeans = new ArrayList<OrderListBean>();
					for (int i = 0; i < orderList.size(); i++) {
						JSONObject jsonObject = (JSONObject) orderList.get(i);
						// Null entries are skipped, so the result can be shorter than the source:
						// three entries with one null give two beans.
						if(jsonObject != null){
							OrderListBean orderListBean = new OrderListBean();
							// getIntValue and getDoubleValue give 0 for absent keys, while text
							// fields read with getString stay null when absent.
							orderListBean.count = jsonObject.getIntValue("count");
							orderListBean.isSendNow = jsonObject.getString("isSendNow");
							orderListBean.mrid = jsonObject.getIntValue("mrid");
							orderListBean.orderType = jsonObject.getIntValue("orderType");
							orderListBean.orderid = jsonObject.getIntValue("orderid");
							orderListBean.payType = jsonObject.getIntValue("payType");
							orderListBean.sid = jsonObject.getIntValue("sid");
							orderListBean.status = jsonObject.getIntValue("status");
							orderListBean.sum = jsonObject.getDoubleValue("sum");
							orderListBean.uid = jsonObject.getIntValue("uid");
							orderListBean.vid = jsonObject.getIntValue("vid");
							orderListBean.push = jsonObject.getIntValue("push");
							orderListBean.orderNum = jsonObject.getString("orderNum");
							orderListBean.orderTime = jsonObject.getString("orderTime");
							orderListBean.sendTime = jsonObject.getString("sendTime");
							orderListBean.message = jsonObject.getString("message");
							orderListBean.sendTime = jsonObject.getString("sendTime");
							orderListBean.pay_time = jsonObject.getString("pay_time");
							orderListBean.receive_time = jsonObject.getString("receive_time");
							orderListBean.cancel_time = jsonObject.getString("cancel_time");
							orderListBean.refound_time = jsonObject.getString("refound_time");
							
							//多个商品子项
							if (jsonObject.getJSONArray("details") != null) {
								orderListBean.details = JSON.parseArray(jsonObject.getJSONArray("details").toJSONString(), DetailsBean.class);
							}
							orderListBeans.add(orderListBean);
						}
					}
					// Assigned only after every element is read, so a JSONException partway
					// through leaves orderList unset rather than partly filled.
					response.orderList = orderListBeans;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
