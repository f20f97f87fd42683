/*
 * Parses the member reply into a MemberResponse. It copies errCode and msg, then binds the
 * resultdata list array to Member objects.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class MemberParser extends BaseParser<MemberResponse>{
    @Override
    public MemberResponse parse(String result) {
        MemberResponse response = null;
        try {
            // Built first, so any parse failure still returns an object.
            response = new MemberResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // A missing list makes getJSONArray return null and this line throw. The catch
                // keeps errCode and msg and leaves list unset.
                response.list = JSON.parseArray(jsonObject1.getJSONArray("list").toJSONString(), Member.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
