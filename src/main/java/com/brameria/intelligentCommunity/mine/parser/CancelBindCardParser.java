/*
 * Reads errCode and msg from the reply and, when resultdata exists, its passerror_num value as a
 * string into a CancelBindCardResponse.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.response.CancelBindCardResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class CancelBindCardParser extends BaseParser<CancelBindCardResponse> {

    @Override
    public CancelBindCardResponse parse(String json) {
        CancelBindCardResponse cancelBindCardResponse = null;

        // Every exception is printed, and the caller gets whatever was filled before the failure.
        try {
            cancelBindCardResponse = new CancelBindCardResponse();
            JSONObject jsonObject = JSON.parseObject(json);
            // A missing errCode reads as 0.
            cancelBindCardResponse.errCode = jsonObject.getIntValue("errCode");
            cancelBindCardResponse.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // When resultdata exists but lacks passerror_num, getString returns null and
                // toString throws; the exception is caught below, leaving passerror_num unset
                // while errCode and msg are already filled.
                cancelBindCardResponse.passerror_num = jsonObject1.getString("passerror_num").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cancelBindCardResponse;
    }
}
