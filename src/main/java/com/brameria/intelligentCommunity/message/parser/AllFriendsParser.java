/*
 * Parses the all-friends reply into an AllFriendsResponse. It copies errCode and msg, then binds
 * the resultdata list array to AllFriendsBean items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.AllFriendsBean;
import com.brameria.intelligentCommunity.message.response.AllFriendsResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AllFriendsParser extends BaseParser<AllFriendsResponse> {

    @Override
    public AllFriendsResponse parse(String result) {
        AllFriendsResponse response = null;
        try {
            // Created before parsing, so broken input still returns an object with default fields.
            response = new AllFriendsResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // When resultdata has no list, getJSONArray returns null and toJSONString throws.
                // The catch then returns the response with errCode and msg set and list unset.
                response.list = JSON.parseArray(jsonObject1.getJSONArray("list").toJSONString(), AllFriendsBean.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
