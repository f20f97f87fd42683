/*
 * Parses an order-list reply into a ManagerOrderResponse by hand rather than through bean mapping.
 * Each element of resultdata.orderList is copied field by field into a ManOrderListBean, and its
 * nested reveive object, when present, becomes a ReceiveBean. The finished list is stored only
 * after every element has been read. Any exception is printed and swallowed, and the response is
 * returned with what was set up to that point.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ManOrderListBean;
import com.brameria.intelligentCommunity.nearby.bean.ReceiveBean;
import com.brameria.intelligentCommunity.nearby.response.ManagerOrderResponse;

import java.util.ArrayList;

/**
 * 村长订单
 * 
 */
public class ManagerOrderParser extends BaseParser<ManagerOrderResponse>{

	@Override
	public ManagerOrderResponse parse(String jsonData) {
		ManagerOrderResponse response = null;
		try {
			response = new ManagerOrderResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			// Without resultdata or orderList, response.orderList stays unset and errCode and msg
			// are still returned.
			if (jsonObject2 != null) {
				JSONArray jsonArray = jsonObject2.getJSONArray("orderList");
				if (jsonArray != null) {
					ArrayList<ManOrderListBean> orderList = new ArrayList<ManOrderListBean>();
					JSONObject object = null;
					// Iterates by index and keeps the original order of the array.
					for (int i = 0; i < jsonArray.size(); i++) {
						// The cast assumes every element is an object. A non-object element throws
						// ClassCastException, which goes to the outer catch and drops the whole
						// list.
						object = (JSONObject) jsonArray.get(i);
						// Null elements are skipped, so the resulting list can be shorter than the
						// array. For example, [obj, null, obj] yields two beans.
						if (object != null) {
							ManOrderListBean mallBean2 = new ManOrderListBean();
					        // getIntValue yields 0 for a missing numeric key, so absent counts,
					        // ids or status read as 0 rather than null.
					        mallBean2.count = object.getIntValue("count");
					        mallBean2.quantity = object.getIntValue("quantity");
					        mallBean2.mrid = object.getIntValue("mrid");
					        mallBean2.poster = object.getIntValue("poster");
					        mallBean2.orderid = object.getIntValue("orderid");
					        mallBean2.gid = object.getIntValue("gid");
					        mallBean2.payType = object.getIntValue("payType");
					        mallBean2.status = object.getIntValue("status");
					        // sum and price use getDoubleValue, which gives 0.0 when the key is
					        // absent.
					        mallBean2.sum = object.getDoubleValue("sum");
					        mallBean2.price = object.getDoubleValue("price");
					        mallBean2.uid = object.getIntValue("uid");
					        // String fields come through getString and stay null when absent.
					        mallBean2.orderTime = object.getString("orderTime");
					        mallBean2.orderNum = object.getString("orderNum");
					        mallBean2.title = object.getString("title");
					        mallBean2.color = object.getString("color");
					        mallBean2.arriverTime = object.getString("arriverTime");
					        mallBean2.img = object.getString("img");
					        mallBean2.mobile = object.getString("mobile");
							mallBean2.units = object.getString("units");
							// The nested key is read as spelled, reveive. Without it, the bean's
							// reveive field is left unassigned.
							JSONObject jsonObject3 = object.getJSONObject("reveive");
							if (jsonObject3 != null) {
								ReceiveBean receiveBean = new ReceiveBean();
								receiveBean.detailAddress = jsonObject3.getString("detailAddress");
								receiveBean.receiver = jsonObject3.getString("receiver");
								receiveBean.receiverMobile = jsonObject3.getString("receiverMobile");
								receiveBean.isDefault = jsonObject3.getIntValue("isDefault");
								receiveBean.mrid = jsonObject3.getIntValue("mrid");
								receiveBean.uid = jsonObject3.getIntValue("uid");
								receiveBean.waitpay = jsonObject3.getIntValue("waitpay");
								mallBean2.reveive = receiveBean;
							}
							orderList.add(mallBean2);
						}
					}
					// The list is assigned only after the loop completes, so a failure mid-loop
					// leaves response.orderList unset rather than partly filled.
					response.orderList = orderList;
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
