/*
 * Parses a delivery address reply into a DeliveryAddressResponse by mapping resultdata.list to
 * DeliveryAddressInfo entries in addressInfos. It follows the same steps as CLAddressParser with
 * different bean and response types. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.response.DeliveryAddressResponse;

public class CLPickAddressParser extends BaseParser<DeliveryAddressResponse> {
    @Override
    public DeliveryAddressResponse parse(String jsonData) {
        DeliveryAddressResponse deliveryAddressResponse = null;

        try {
            deliveryAddressResponse = new DeliveryAddressResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            deliveryAddressResponse.errCode = jsonObject.getIntValue("errCode");
            deliveryAddressResponse.msg = jsonObject.getString("msg");

            JSONObject json = jsonObject.getJSONObject("resultdata");
            // The array is serialised twice, once for this test and once for parsing. A missing
            // resultdata or list throws here, and the response keeps only errCode and msg.
            if (json.getJSONArray("list").toJSONString() != null) {
                deliveryAddressResponse.addressInfos = JSON.parseArray(json.getJSONArray("list").toJSONString(), DeliveryAddressInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deliveryAddressResponse;
    }
}
