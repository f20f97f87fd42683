/*
 * Parses the ask-village reply into an AskVillageResponse. It copies errCode and msg, and binds
 * the whole resultdata value to a VillageName.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.VillageName;
import com.brameria.intelligentCommunity.message.response.AskVillageResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * Description: 询问小区
 */

public class AskVillageParser extends BaseParser<AskVillageResponse> {
    @Override
    public AskVillageResponse parse(String result) {
        AskVillageResponse response = null;
        try {
            // Built first, so an exception below still yields a non-null response with default
            // fields.
            response = new AskVillageResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            // Unlike the sibling parsers, resultdata is fetched as a string and bound directly,
            // with no separate null check first.
            response.villageName = JSONObject.parseObject(jsonObject.getString("resultdata"), VillageName.class);
        } catch (Exception e) {

        }
        return response;
    }
}
