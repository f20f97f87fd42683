/*
 * Parses the new-friend reply into a NewFriendsResponse. It copies errCode and msg, then binds the
 * resultdata list array to NewFriendBean items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.NewFriendBean;
import com.brameria.intelligentCommunity.message.response.NewFriendsResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class NewFriendListParser extends BaseParser<NewFriendsResponse> {

    @Override
    public NewFriendsResponse parse(String result) {
        NewFriendsResponse response = null;
        try {
            // Built first, so malformed input still returns an object rather than null.
            response = new NewFriendsResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // If list is absent, getJSONArray returns null and this line throws. The caught
                // exception leaves list unset while errCode and msg stay filled.
                response.list = JSON.parseArray(jsonObject1.getJSONArray("list").toJSONString(), NewFriendBean.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
