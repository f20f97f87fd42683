/*
 * Parses the state reply into a GetStateResponse. It copies errCode and msg, then binds the
 * ResCommPrptDTO object inside resultdata to a GetStateBean.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.GetStateBean;
import com.brameria.intelligentCommunity.message.response.GetStateResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class GetStateParser extends BaseParser<GetStateResponse> {
    @Override
    public GetStateResponse parse(String result) {
        GetStateResponse response = null;
        try {
            // Built first, so a failure below still returns a non-null object.
            response = new GetStateResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // The nested object is turned back into text and bound by field name. If
                // ResCommPrptDTO is absent, getJSONObject returns null and toString throws,
                // leaving ResCommPrptDTO unset.
                response.ResCommPrptDTO = JSON.parseObject(jsonObject1.getJSONObject("ResCommPrptDTO").toString(),GetStateBean.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
