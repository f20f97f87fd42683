/*
 * Parses an order list reply into a PurchaseOrderResponse. It copies errCode and msg, then reads
 * resultdata.date and maps resultdata.list to GroupOrderListBean entries. Only JSONException is
 * caught, so other runtime exceptions reach the caller.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.PurchaseOrderResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 全部订单列表
 */
public class BatcheOrdersParser extends BaseParser<PurchaseOrderResponse> {
    @Override
    public PurchaseOrderResponse parse(String jsonData) {
        PurchaseOrderResponse response = null;
        try {
            response = new PurchaseOrderResponse();
            JSONObject jsonObject = JSON.parseObject(jsonData);
            response.errCode=jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject resutldata = jsonObject.getJSONObject("resultdata");
            if (resutldata != null) {
                // date is set before the list is checked, so a reply that has a date but no list
                // still yields date, with orderList unset.
                response.date = resutldata.getString("date");
                if (resutldata.getString("list") != null) {
                    response.orderList = JSONObject.parseArray(resutldata.getString("list"), GroupOrderListBean.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
