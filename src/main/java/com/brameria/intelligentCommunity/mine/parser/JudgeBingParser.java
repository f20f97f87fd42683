/*
 * Reads errCode and msg, then binds the whole resultdata object, when present, to one JudgeBing in
 * response.resultdata.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.JudgeBing;
import com.brameria.intelligentCommunity.mine.response.JudgeBingResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class JudgeBingParser extends BaseParser<JudgeBingResponse> {

    @Override
    public JudgeBingResponse parse(String json) {
        JudgeBingResponse response = null;
        try {
            // Created before parsing, so a JSONException from bad text still returns it, with
            // resultdata left unset.
            response = new JudgeBingResponse();
            JSONObject obj = JSONObject.parseObject(json);

            response.errCode = obj.getIntValue("errCode");
            response.msg = obj.getString("msg");
            JSONObject resultdata = obj.getJSONObject("resultdata");
            if (resultdata != null) {
                // The round trip through text lets fastjson map resultdata's keys onto JudgeBing
                // properties.
                response.resultdata = JSON.parseObject(resultdata.toJSONString(), JudgeBing.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}
