/*
 * Builds a UrlItemListResponse from a JSON reply, copying errCode and msg, then re-parsing the
 * text of resultdata's list array into UrlItem objects.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;

public class UrlItemListParser extends BaseParser<UrlItemListResponse>{

    @Override
    public UrlItemListResponse parse(String json) {
        // The response is created before any parsing, so a later failure still returns it with the
        // fields set so far; a missing errCode reads as 0.
        UrlItemListResponse response = null;
        try {
            response = new UrlItemListResponse();
            JSONObject obj = JSONObject.parseObject(json);
            response.errCode = obj.getIntValue("errCode");
            response.msg = obj.getString("msg");
            JSONObject result = obj.getJSONObject("resultdata");
            if (result.getString("list") != null) {
                response.list = JSON.parseArray(
                        result.getString("list"),UrlItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
