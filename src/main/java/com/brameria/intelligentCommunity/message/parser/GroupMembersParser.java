/*
 * Parses the group-members reply into a GroupMembersResponse. It copies errCode and msg, then
 * binds the resultdata list array to GroupMembers objects.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.GroupMembers;
import com.brameria.intelligentCommunity.message.response.GroupMembersResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class GroupMembersParser extends BaseParser<GroupMembersResponse> {
    @Override
    public GroupMembersResponse parse(String result) {
        GroupMembersResponse response = null;
        try {
            // Built first, so an exception below still yields a response rather than null.
            response = new GroupMembersResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // When resultdata lacks list, getJSONArray returns null and this line throws. The
                // caught exception leaves list unset but keeps errCode and msg.
                response.list = JSON.parseArray(jsonObject1.getJSONArray("list").toJSONString(), GroupMembers.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
