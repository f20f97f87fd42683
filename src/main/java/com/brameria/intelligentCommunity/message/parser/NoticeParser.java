/*
 * Parses the notice reply into a NoticeResponse. It copies errCode and msg, then binds the
 * resultdata manList array to Notice objects.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.Notice;
import com.brameria.intelligentCommunity.message.response.NoticeResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class NoticeParser extends BaseParser<NoticeResponse> {

    @Override
    public NoticeResponse parse(String result) {
        NoticeResponse response = null;
        try {
            // Created before parsing, so a failure below still returns an object.
            response = new NoticeResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // A missing manList makes getJSONArray return null and this call throw. The catch
                // then leaves manList unset but keeps errCode and msg.
                response.manList = JSON.parseArray(jsonObject1.getJSONArray("manList").toJSONString(), Notice.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
