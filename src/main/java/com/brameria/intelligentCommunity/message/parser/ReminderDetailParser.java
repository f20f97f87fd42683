/*
 * Builds a ReminderDetailResponse from the order-reminder reply. It copies errCode and msg, then
 * walks the resultdata orderList array by hand, filling one OrderListBean per order. Scalar fields
 * are read key by key. The receiver is kept as a raw JSONObject, and each order's details array is
 * bound to Details items. The collected list is attached only once the whole array has been read.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.Details;
import com.brameria.intelligentCommunity.message.bean.OrderListBean;
import com.brameria.intelligentCommunity.message.response.ReminderDetailResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;

public class ReminderDetailParser extends BaseParser<ReminderDetailResponse> {

    @Override
    public ReminderDetailResponse parse(String result) {
        ReminderDetailResponse response = null;
        try {
            // Created before parsing, so malformed text still returns an object with default
            // fields.
            response = new ReminderDetailResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // A missing orderList gives null, and the check below then leaves orderListBean
                // unset without throwing.
                JSONArray orderList = jsonObject1.getJSONArray("orderList");
                if (orderList != null) {
                    ArrayList<OrderListBean> orderListBeen = new ArrayList<>();
                    for (int i = 0; i < orderList.size(); i++) {
                        // Each element is cast to JSONObject. A non-object element throws, and the
                        // catch skips the final assignment, so the whole list is lost.
                        JSONObject jsonObject2 = (JSONObject) orderList.get(i);
                        // Null entries are skipped, so the result may be shorter than
                        // orderList.size().
                        if (jsonObject2 != null) {
                            OrderListBean orderListBean = new OrderListBean();
                            // getIntValue turns absent or null keys into 0. For example, an order
                            // without payType gets payType 0.
                            orderListBean.count = jsonObject2.getIntValue("count");
                            orderListBean.mrid = jsonObject2.getIntValue("mrid");
                            orderListBean.orderType = jsonObject2.getIntValue("orderType");
                            orderListBean.orderid = jsonObject2.getIntValue("orderid");
                            orderListBean.payType = jsonObject2.getIntValue("payType");
                            orderListBean.mid = jsonObject2.getIntValue("mid");
                            orderListBean.sid = jsonObject2.getIntValue("sid");
                            orderListBean.status = jsonObject2.getIntValue("status");
                            orderListBean.uid = jsonObject2.getIntValue("uid");
                            orderListBean.vid = jsonObject2.getIntValue("vid");
                            orderListBean.message = jsonObject2.getString("message");
                            orderListBean.isSendNow = jsonObject2.getIntValue("isSendNow");
                            orderListBean.orderNum = jsonObject2.getString("orderNum");
                            orderListBean.orderTime = jsonObject2.getString("orderTime");
                            orderListBean.sendTime = jsonObject2.getString("sendTime");
                            orderListBean.sum = jsonObject2.getDouble("sum");
                            // The receiver stays an untyped JSONObject, so callers read its keys
                            // themselves.
                            orderListBean.reveive = jsonObject2.getJSONObject("reveive");
                            // If an order lacks details, getJSONArray returns null and
                            // toJSONString throws. That single order makes the catch skip the
                            // assignment below, dropping every order.
                            orderListBean.details = JSON.parseArray(jsonObject2.getJSONArray("details").toJSONString(), Details.class);
                            orderListBeen.add(orderListBean);
                        }
                    }
                    // Set only after the loop completes, so any exception inside it leaves
                    // orderListBean unset rather than partly filled.
                    response.orderListBean = orderListBeen;
                }
            }
        } catch (Exception e) {

        }
        return response;
    }
}
