/*
 * Parses the nearby-merchant reply into a PeripheralMerchantResponse. It copies errCode and msg,
 * then binds the resultdata shopList array to PeripheralMerchant items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.PeripheralMerchant;
import com.brameria.intelligentCommunity.message.response.PeripheralMerchantResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class PeripheralMerchantParser extends BaseParser<PeripheralMerchantResponse> {

    @Override
    public PeripheralMerchantResponse parse(String result) {
        PeripheralMerchantResponse response = null;
        try {
            // Built before any parsing, so broken text still yields a non-null response with
            // default fields.
            response = new PeripheralMerchantResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // The array is re-serialized and bound item by item. If shopList is absent,
                // getJSONArray returns null and this line throws, leaving shopList unset while
                // errCode and msg remain.
                response.shopList = JSON.parseArray(jsonObject1.getJSONArray("shopList").toJSONString(), PeripheralMerchant.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
