/*
 * Parses a neighbourhood activity list reply into an ActiviterPoolResponse. After copying errCode
 * and msg, it maps each element of resultdata.actList to an ActiviterPool. Any exception is
 * printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;
import com.brameria.intelligentCommunity.nearby.response.ActiviterPoolResponse;

public class ActiviterPoolParser extends BaseParser<ActiviterPoolResponse> {
    @Override
    public ActiviterPoolResponse parse(String jsonData) {
        ActiviterPoolResponse activiterPoolResponse = null;
        try {
            activiterPoolResponse = new ActiviterPoolResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            activiterPoolResponse.errCode = jsonObject.getIntValue("errCode");
            activiterPoolResponse.msg = jsonObject.getString("msg");
            // When resultdata is missing, actList stays unset and the response carries only
            // errCode and msg. When resultdata exists but actList does not, the conversion below
            // throws and is caught with the same result.
            JSONObject json = jsonObject.getJSONObject("resultdata");
            if (null != json) {
                activiterPoolResponse.actList = JSON.parseArray(json.getJSONArray("actList").toJSONString(), ActiviterPool.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activiterPoolResponse;
    }
}
