/*
 * Pulls errCode, msg and payLink from the top level of the reply into an AliPaySignResponse.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AliPaySignParser extends BaseParser<AliPaySignResponse> {

    @Override
    public AliPaySignResponse parse(String json) {
        AliPaySignResponse response = null;
        try {
            response = new AliPaySignResponse();
            JSONObject obj = JSON.parseObject(json);
            response.errCode = obj.getIntValue("errCode");
            response.msg = obj.getString("msg");
            // payLink sits beside errCode, not under resultdata; any exception is swallowed
            // without logging, leaving later fields unset.
            response.payLink = obj.getString("payLink");
        } catch (Exception e) {
        }
        return response;
    }
}
