/*
 * Parses an activity list reply into an ActiviterResponse. It takes errCode and msg from the top
 * level, then maps each element of resultdata.actList to an Activiter. Failures are printed and
 * swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.response.ActiviterResponse;

public class ActiviterParser extends BaseParser<ActiviterResponse> {
    @Override
    public ActiviterResponse parse(String jsonData) {
        ActiviterResponse activiterResponse = null;
        try {
            // Built first so that a caught failure still returns it. If resultdata or actList is
            // absent, the lines below throw, and activiters stays unset while errCode and msg
            // remain filled.
            activiterResponse = new ActiviterResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            activiterResponse.errCode = jsonObject.getIntValue("errCode");
            activiterResponse.msg = jsonObject.getString("msg");
            JSONObject resultdata = jsonObject.getJSONObject("resultdata");
            String actList = resultdata.getJSONArray("actList").toJSONString();
            if (null != actList) {
                activiterResponse.activiters = JSON.parseArray(actList, Activiter.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activiterResponse;
    }
}
