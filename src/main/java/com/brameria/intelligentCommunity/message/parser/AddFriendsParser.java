/*
 * Reads the add-friend reply into an AddFriendsResponse that carries only errCode and msg. Any
 * resultdata in the text is ignored.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.response.AddFriendsResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * Description: 添加好友
 */

public class AddFriendsParser extends BaseParser<AddFriendsResponse> {
    @Override
    public AddFriendsResponse parse(String result) {
        AddFriendsResponse response = null;
        try {
            // The response is created first, so a parse failure still returns an object rather
            // than null.
            response = new AddFriendsResponse();
            JSONObject jsonObject = JSONObject.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
        } catch (Exception e) {
            // Unlike the sibling parsers, a failure is printed here. The response is still
            // returned with whatever fields were set before it.
            e.printStackTrace();
        }
        return response;
    }
}
