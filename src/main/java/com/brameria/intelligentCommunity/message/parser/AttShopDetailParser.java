/*
 * Parses the shop-detail reply into an AttShopDetailResponse. It copies errCode and msg, then
 * turns the resultdata proList array into AdvertisementDetail objects.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.AdvertisementDetail;
import com.brameria.intelligentCommunity.message.response.AttShopDetailResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AttShopDetailParser extends BaseParser<AttShopDetailResponse> {
    @Override
    public AttShopDetailResponse parse(String result) {
        AttShopDetailResponse response = null;
        try {
            // Created before parsing, so a failure still returns an object rather than null.
            response = new AttShopDetailResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // The array is written back to JSON text and re-parsed into typed items. A missing
                // proList makes getJSONArray return null, which throws here and leaves proList
                // unset while errCode and msg remain.
                response.proList = JSON.parseArray(jsonObject1.getJSONArray("proList").toJSONString(), AdvertisementDetail.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
