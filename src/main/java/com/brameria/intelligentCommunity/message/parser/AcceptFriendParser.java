/*
 * Turns the accept-friend reply text into an AcceptFriendResponse. It copies the top-level errCode
 * and msg, then binds the ResFriendDTO entry inside resultdata to an AcceptFriendBean.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.AcceptFriendBean;
import com.brameria.intelligentCommunity.message.response.AcceptFriendResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AcceptFriendParser extends BaseParser<AcceptFriendResponse> {

    @Override
    public AcceptFriendResponse parse(String result) {
        AcceptFriendResponse response = null;
        try {
            // The response is built before any parsing. Malformed text therefore still returns an
            // object whose fields keep their defaults.
            response = new AcceptFriendResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            // getIntValue gives 0 for a missing key, so {"msg":"x"} yields errCode 0 and msg "x".
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // ResFriendDTO is taken as text and bound to AcceptFriendBean by matching field
                // names.
                response.ResFriendDTO = JSON.parseObject(jsonObject1.getString("ResFriendDTO"), AcceptFriendBean.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
